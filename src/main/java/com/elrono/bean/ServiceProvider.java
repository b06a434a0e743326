/*
 * Holds only the provider name shown for a service order.
 */
package com.elrono.bean;

/**
 * Service point (provider) of a service order.
 */
public class ServiceProvider {
    private String name;

    public String getName() {
        return name;
    }
}
