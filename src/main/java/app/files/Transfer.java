/*
 * Interface with size and readiness queries on an a_2 value, plus reset, status, label and path
 * accessors.
 */
package app.files;

import com.bykv.vk.openvk.ycx.ycx.ycx.sya.a_2;

public interface Transfer {
    long getSize(a_2 file);
    void reset();
    String getStatus();
    String getLabel();
    void setLabel(String label);
    boolean isReady(a_2 file);
    String getPath();
}
