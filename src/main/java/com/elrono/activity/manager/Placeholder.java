/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.elrono.activity.manager;

public class Placeholder {}
