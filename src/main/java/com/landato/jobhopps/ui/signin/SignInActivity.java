/*
 * Each button reads the fields when clicked and stops with a message if a needed field is empty.
 * Otherwise it runs its CandidateRepository call on the io scheduler and handles the answer on the
 * main thread, where views and messages may be touched.
 */
package com.landato.jobhopps.ui.signin;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.ui.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * Signs the candidate in by phone: the number typed gets a code by SMS, and the code typed back is
 * checked. On success the candidate, phone, password (the code) and token are stored and the
 * screen closes.
 */
public class SignInActivity extends BaseActivity {

    private EditText mPhoneEditText;
    private EditText mCodeEditText;

    /**
     * Shared singleton, so whatever it stores here is seen by the rest of the app and by the
     * tests.
     */
    private CandidateRepository mCandidateRepository = CandidateRepository.INSTANCE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        mPhoneEditText = findViewById(R.id.et_phone);
        mCodeEditText = findViewById(R.id.et_code);
        findViewById(R.id.btn_send_code).setOnClickListener(v -> sendCode());
        findViewById(R.id.btn_validate_code).setOnClickListener(v -> validateCode());
    }

    private void sendCode() {
        // Trimmed first, so a phone made only of spaces counts as empty and no request is made.
        String phone = mPhoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showError(R.string.signin_error_phone);
            return;
        }
        // Only the outcome is used: completion shows the code-sent message, and any error shows
        // the generic network message.
        mCandidateRepository.subscribe(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> showSuccess(R.string.signin_code_sent),
                        throwable -> showError(R.string.generic_network_error));
    }

    private void validateCode() {
        String phone = mPhoneEditText.getText().toString().trim();
        String code = mCodeEditText.getText().toString().trim();
        // The phone is checked before the code, so when both are empty only the phone error shows.
        if (TextUtils.isEmpty(phone)) {
            showError(R.string.signin_error_phone);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showError(R.string.signin_error_code);
            return;
        }
        mCandidateRepository.validateSubscribeCode(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // result holds either a network failure with no HTTP reply, or the HTTP
                    // response; isError is true in the first case.
                    if (result.isError()) {
                        showError(R.string.generic_network_error);
                        return;
                    }
                    Response<Candidate> response = result.response();
                    // Any reply outside 2xx is reported as the code being refused.
                    if (!response.isSuccessful()) {
                        showError(R.string.signin_error_code_refused);
                        return;
                    }
                    // These values are stored in this order before finish(). The typed code is
                    // kept as the password, and the token comes from the reply's token header,
                    // which is null when that header is absent.
                    mCandidateRepository.saveLocalCandidate(response.body(), this);
                    mCandidateRepository.savePhoneNumber(phone, this);
                    ApplicationContext.getInstance().setPhoneNumber(phone);
                    mCandidateRepository.saveLocalPassword(code, this);
                    ApplicationContext.getInstance().setAccessToken(response.headers().get("token"));
                    finish();
                }, throwable -> showError(R.string.generic_network_error));
    }
}
