package app.twitter;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.twitter.sdk.android.core.models.Tweet;

/**
 * The fixed parameters in each path go in the URL query, while id and include_entities are sent
 * form-encoded in the body. Retrofit omits null fields from the body.
 */
public interface FavoritesService {
    /**
     * Removes the status specified in the param id as a favorite.
     *
     * @param id - The numerical ID of the desired status.
     * @param includeEntities - whether to include the entities node.
     * @return Tweet object
     */
    @FormUrlEncoded
    @POST("/1.1/favorites/destroy.json?tweet_mode=extended&include_cards=true" +
            "&cards_platform=TwitterKit-13")
    Call<Tweet> destroyFavorite(@Field("id") Long id,
            @Field("include_entities") Boolean includeEntities);

    /**
     * Likes the status specified in the param id as a favorite.
     *
     * @param id - The numerical ID of the desired status.
     * @param includeEntities - whether to include the entities node.
     * @return Tweet object
     */
    @FormUrlEncoded
    @POST("/1.1/favorites/create.json?tweet_mode=extended&include_cards=true" +
            "&cards_platform=TwitterKit-13")
    Call<Tweet> createFavorite(@Field("id") Long id,
            @Field("include_entities") Boolean includeEntities);
}
