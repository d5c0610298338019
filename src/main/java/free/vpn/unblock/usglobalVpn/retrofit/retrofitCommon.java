/*
 * Builds a new Retrofit instance with Gson decoding on every call and returns its APIService, so
 * nothing is cached between calls.
 */
package free.vpn.unblock.usglobalVpn.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class retrofitCommon {
    /**
     * Retrofit's builder throws IllegalArgumentException unless the base URL ends with a slash.
     */
    public static APIService getAPIService(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIService.class);
    }
}
