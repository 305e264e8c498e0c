package app.twitter;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import com.twitter.sdk.android.core.models.Media;

import okhttp3.RequestBody;

/**
 * The absolute URL replaces the Retrofit base URL's host for this call. The category goes in the
 * part named media_data, and Retrofit drops any null part.
 */
public interface MediaUploadService {
    /**
     * Uploads the specified media to Twitter to create a Media object.
     *
     * @param media media data composed in a RequestBody
     * @param mediaCategory sent as the media_data part
     * @param additionalOwners sent as the additional_owners part
     * @return Call&lt;Media&gt; object which then map a JSON to Media object
     */
    @Multipart
    @POST("https://upload.twitter.com/1.1/media/upload.json")
    Call<Media> uploadMedia(@Part("media") RequestBody media,
            @Part("media_data") RequestBody mediaCategory,
            @Part("additional_owners") RequestBody additionalOwners);
}
