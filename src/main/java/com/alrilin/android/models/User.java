/*
 * Holds the eight text fields of one account answer. Each getter returns its field as it is and
 * each setter replaces it with no check or conversion, so the object only carries data between the
 * code that fills it and the code that reads it.
 */
package com.alrilin.android.models;

/**
 * Account answer read by UserLoader and handed to UserManager.login. Like StatusWithAccount, every
 * field starts as an empty string and newAccount is text.
 */
public class User
{
    /**
     * The empty-string defaults let the getters return text for fields the answer never set; a
     * setter called with null stores null and undoes that.
     */
    private String status = "";
    private String message = "";
    private String accountId = "";
    private String accountPwd = "";
    private String email = "";
    private String fullName = "";
    private String imageUrl = "";
    /**
     * Readers compare this value as text, not as a boolean flag.
     */
    private String newAccount = "";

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

    public String getAccountId()
    {
        return accountId;
    }

    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }

    public String getAccountPwd()
    {
        return accountPwd;
    }

    public void setAccountPwd(String accountPwd)
    {
        this.accountPwd = accountPwd;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getFullName()
    {
        return fullName;
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public String getNewAccount()
    {
        return newAccount;
    }

    public void setNewAccount(String newAccount)
    {
        this.newAccount = newAccount;
    }
}
