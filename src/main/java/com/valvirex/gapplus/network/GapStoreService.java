package com.valvirex.gapplus.network;

import com.valvirex.gapplus.model.db.Store;

import java.util.List;

import retrofit2.http.GET;
import rx.Observable;

/**
 * The store list, mapped onto Store by its SerializedName keys.
 */
public interface GapStoreService {

    @GET("stores")
    Observable<List<Store>> getStoresList();
}
