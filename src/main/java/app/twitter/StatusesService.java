package app.twitter;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.twitter.sdk.android.core.models.Tweet;

/**
 * Both calls add fixed tweet_mode, include_cards and cards_platform parameters through the path.
 * In updateStatus every argument is a form field, and Retrofit leaves out any that are null.
 * media_ids is one comma-separated string, not a list. showStatus sends its arguments as query
 * parameters, and null ones are skipped.
 */
public interface StatusesService {
    /**
     * Updates the authenticating user's current status, also known as Tweeting.
     *
     * @param status The text of your status update.
     * @param inReplyToStatusId The ID of an existing status that the update is in reply to.
     * @param possiblySensitive PossiblySensitive
     * @param latitude The latitude of the location this tweet refers to.
     * @param longitude The longitude of the location this tweet refers to.
     * @param placeId A place in the world.
     * @param displayCoordinates Whether or not to put a pin on the exact coordinates a
     * Tweet has been sent from.
     * @param trimUser Whether to trim the user object to the status author's numerical ID.
     * @param mediaIds A comma-separated list of media IDs to associate with the Tweet.
     * @return Call&lt;Tweet&gt; object which then map a JSON to Tweet object
     */
    @FormUrlEncoded
    @POST("/1.1/statuses/update.json?tweet_mode=extended&include_cards=true&cards_platform=TwitterKit-13")
    Call<Tweet> updateStatus(@Field("status") String status,
            @Field("in_reply_to_status_id") Long inReplyToStatusId,
            @Field("possibly_sensitive") Boolean possiblySensitive,
            @Field("lat") Double latitude, @Field("long") Double longitude,
            @Field("place_id") String placeId,
            @Field("display_coordinates") Boolean displayCoordinates,
            @Field("trim_user") Boolean trimUser, @Field("media_ids") String mediaIds);

    /**
     * Returns a single Tweet, specified by the id parameter.
     *
     * @param id The numerical ID of the desired status.
     * @param trimUser Whether to trim the user object to the status author's numerical ID.
     * @param includeMyRetweet Whether to include the authenticating user's retweet of the status.
     * @param includeEntities Whether to include the entities node.
     * @return Call&lt;Tweet&gt; object which then map a JSON to Tweet object
     */
    @GET("/1.1/statuses/show.json?tweet_mode=extended&include_cards=true&cards_platform=TwitterKit-13")
    Call<Tweet> showStatus(@Query("id") Long id, @Query("trim_user") Boolean trimUser,
            @Query("include_my_retweet") Boolean includeMyRetweet,
            @Query("include_entities") Boolean includeEntities);
}
