/*
 * Retrofit requests: a country's location list decoded by Gson into LocationMain, and a GET to any
 * URL whose body comes back unparsed.
 */
package free.vpn.unblock.usglobalVpn.retrofit;

import free.vpn.unblock.usglobalVpn.ui.location.LocationMain;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface APIService {
    /**
     * A country of USA requests location/USA.json below the base URL, so a base ending in api/
     * yields api/location/USA.json.
     */
    @GET("location/{country}.json")
    Call<LocationMain> getLocation(@Path("country") String country);

    /** A path resolved against the Retrofit instance's base URL. */
    @GET
    Call<ResponseBody> getMainBase(@Url String url);
}
