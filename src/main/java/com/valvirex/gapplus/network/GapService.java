package com.valvirex.gapplus.network;

import com.valvirex.gapplus.model.AppMessage;
import com.valvirex.gapplus.model.AuthorizedUser;
import com.valvirex.gapplus.model.CardData;
import com.valvirex.gapplus.model.FullAuthorizedUser;
import com.valvirex.gapplus.model.GapData;
import com.valvirex.gapplus.model.GapResponse;
import com.valvirex.gapplus.model.Payload;
import com.valvirex.gapplus.model.Receipt;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The loyalty API. A failed call reaches onError as an ApiExceptionWithMessage carrying the HTTP
 * status and the server's errors.
 */
public interface GapService {

    @POST("members")
    Observable<GapData.GapCodeList> registerUser(@Body AuthorizedUser user);

    /**
     * Asks for a sign-in code to be sent to the member's e-mail; answers the message to show.
     */
    @POST("members/signin")
    Observable<GapData.GapMessagesList> reRegistrationUser(@Query("email") String email, @Query("code") String code);

    @POST("members/signin/confirm")
    Observable<FullAuthorizedUser.GapUserList> reRegistrationUserConfirmation(@Query("email") String email, @Query("code") String code);

    @GET("messages/{id}")
    Observable<List<AppMessage>> getAppMessage(@Path("id") String id);

    @POST("members/{gapId}/reasoncodes")
    Observable<GapResponse> requestReasonCode(@Path("gapId") int gapId, @Query("code") String reasonCode, @Body Payload payload);

    @GET("members/{gapId}/card")
    Observable<List<CardData>> getCard(@Path("gapId") int gapId);

    @POST("members/{gapId}/receipts")
    Observable<GapResponse> addReceipt(@Path("gapId") int gapId, @Body Receipt receipt);
}
