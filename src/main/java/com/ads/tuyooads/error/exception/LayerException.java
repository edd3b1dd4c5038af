/*
 * Checked exception that carries a BIParams record, and optionally the AdListener involved, and
 * exposes that record's error message and code through the AdBoxException contract. When the
 * record has no message or code, fixed fallback values are returned instead.
 */
package com.ads.tuyooads.error.exception;

import android.text.TextUtils;

import com.ads.tuyooads.listener.AdListener;
import com.ads.tuyooads.model.BIParams;
import com.ads.tuyooads.utils.ADBoxConstant;

/**
 * LayerException
 */
public class LayerException extends Exception implements AdBoxException{

    private final BIParams biParams;
    private final AdListener listener;

    public LayerException(final BIParams biParams) {
        this.biParams = biParams;
        this.listener = null;
    }

    public LayerException(final BIParams biParams,
                          final AdListener listener) {
        this.biParams = biParams;
        this.listener = listener;
    }


    @Override
    public String getMessage() {
        // biParams is dereferenced without a null check, so both constructors need a non-null
        // record. TextUtils.isEmpty treats null and "" alike, so either one gives the UNKNOWN
        // text.
        if (!TextUtils.isEmpty(biParams.getErrMsg())) {
            return biParams.getErrMsg();
        }

        return "AdBoxException: UNKNOWN";
    }

    @Override
    public String getCode() {
        if (!TextUtils.isEmpty(biParams.getErrCode())) {
            return biParams.getErrCode();
        }

        // The fallback constant is turned into a String to match the getCode return type.
        return String.valueOf(ADBoxConstant.ADBOX_UNKNOWN_EXCEPTION_CODE);
    }

    @Override
    public String toString() {
        return "LayerException: ErrorMessage = " + getMessage() + ", ErrorCode = " + getCode();
    }

    public AdListener getListener() {
        return listener;
    }
    public  BIParams getBIParams(){return biParams;};
}
