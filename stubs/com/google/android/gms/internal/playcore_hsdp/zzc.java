package com.google.android.gms.internal.playcore_hsdp;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Play Core's AIDL parcel helpers zzc (com.google.android.play hsdp internals, not
 * served here): a nullable Parcelable is written as a 0/1 flag and its contents, a binder
 * interface as a strong binder.
 */
public final class zzc {

    private zzc() {
    }

    /** Reads a nullable Parcelable written by zzc. */
    public static Parcelable zza(Parcel parcel, Parcelable.Creator<?> creator) {
        if (parcel.readInt() == 0) {
            return null;
        }
        return (Parcelable) creator.createFromParcel(parcel);
    }

    /** Fails when the call carried more data than was read. */
    public static void zzb(Parcel parcel) {
        int remaining = parcel.dataAvail();
        if (remaining > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + remaining);
        }
    }

    /** Writes a nullable Parcelable. */
    public static void zzc(Parcel parcel, Parcelable parcelable) {
        if (parcelable == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, 0);
        }
    }

    /** Writes a binder interface, null as a null binder. */
    public static void zzd(Parcel parcel, IInterface iInterface) {
        parcel.writeStrongBinder(iInterface == null ? null : iInterface.asBinder());
    }
}
