package com.alrilin.android.models;

/**
 * Status and message of a server answer (StatusMessageLoader). Both start as empty strings.
 */
public class StatusWithMessage
{
    private String status = "";
    private String message = "";

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }
}
