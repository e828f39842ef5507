/*
 * When Firebase signals a new instance id token, asks CandidateRepository to update the
 * candidate's push token, passing only the application context.
 */
package com.landato.jobhopps.push;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.landato.jobhopps.data.source.CandidateRepository;

public class PushService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // The returned token is not kept here; updatePushToken receives only the context.
        FirebaseInstanceId.getInstance().getToken();
        CandidateRepository.INSTANCE.updatePushToken(getApplicationContext());
    }
}
