/*
 * Holds a service order record: id, content, provider, person and community strings, a start and
 * an end Date, and a status from the nested enum. The accessors store and return values as given,
 * with no check that endTime follows startTime.
 */
package com.elrono.bean;

import com.quadanix.mobileapp.R;
import com.elrono.util.ResourceUtils;

import java.util.Date;

public class Serviceorder {
    private String id;
    private String content;
    private ServiceorderStatus status;
    private String provider;
    private String person;
    private String community;
    private Date startTime;
    private Date endTime;

    public String getCommunity() {
        return community;
    }

    public String getContent() {
        return content;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getPerson() {
        return person;
    }

    public String getProvider() {
        return provider;
    }

    public Date getStartTime() {
        return startTime;
    }

    public ServiceorderStatus getStatus() {
        return status;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stores the Date reference itself, so later changes to the passed Date alter this record.
     */
    public void setEndTime(Date end_time) {
        this.endTime = end_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setStartTime(Date start_time) {
        this.startTime = start_time;
    }

    /**
     * The status holds an enum constant, so the only possible values are created, processing,
     * processed and null.
     */
    public void setStatus(ServiceorderStatus status) {
        this.status = status;
    }

    /**
     * Each constant's title is read through ResourceUtils.getString once, when the enum class is
     * first initialized, so later resource or locale changes do not update it.
     */
    public enum ServiceorderStatus {
        created(ResourceUtils.getString(R.string.serviceorderStatus_created)),
        processing(ResourceUtils.getString(R.string.serviceorderStatus_processing)),
        processed(ResourceUtils.getString(R.string.serviceorderStatus_processed));


        public final String title;

        ServiceorderStatus(String title) {
            this.title = title;
        }
    }
}
