package app.twitter;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.twitter.sdk.android.core.models.User;

/**
 * Retrofit leaves null arguments out of the query. A null flag is not sent, and the server applies
 * its own default.
 */
public interface VerifyCredentialsService {
    /**
     * Verify the credentials of the user (checks whether the user has been authenticated using the
     * supplied authentication credentials)
     *
     * @param includeEntities - include entities in user object
     * @param skipStatus - return user object without status
     * @param includeEmail - include email address in user object
     * @return Call&lt;User&gt; object which then map a JSON to User object
     */
    @GET("/1.1/account/verify_credentials.json")
    Call<User> verifyCredentials(@Query("include_entities") Boolean includeEntities,
            @Query("skip_status") Boolean skipStatus, @Query("include_email") Boolean includeEmail);
}
