/*
 * Mutable holder for a status, a message, an account id and a newAccount flag, all as strings.
 * Every field starts as "" so getters never return null before a setter runs, though the setters
 * will store null if they are given it.
 */
package com.alrilin.android.models;

public class StatusWithAccount
{
    private String status = "";
    private String message = "";
    private String accountId = "";
    private String newAccount = "";
    

    public String getAccountId()
    {
        return accountId;
    }
    
    public String getMessage()
    {
        return message;
    }
    
    public String getNewAccount()
    {
        return newAccount;
    }
    
    public String getStatus()
    {
        return status;
    }
    
    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }
    
    public void setMessage(String message)
    {
        this.message = message;
    }
    
    public void setNewAccount(String newAccount)
    {
        this.newAccount = newAccount;
    }
    
    public void setStatus(String status)
    {
        this.status = status;
    }
}
