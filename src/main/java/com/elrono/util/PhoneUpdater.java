package com.elrono.util;

import com.elrono.bean.Phone;

import io.reactivex.functions.Function;

import java.util.List;

public final class PhoneUpdater implements Function<List, Phone> {
    private final Phone phone;

    public PhoneUpdater(Phone phone) {
        this.phone = phone;
    }

    /**
     * Updates the held Phone in place from the incoming List and returns that same instance.
     */
    @Override
    public final Phone apply(List obj) throws Exception {
        Phone phone = this.phone;
        PhoneUtils.updatePhone(phone, obj);
        return phone;
    }
}
