/*
 * Receives one result as a string key paired with an m_2 value.
 */
package callback;

import androidx.work.m_2;

public interface ResultCallback {
    void onResult (String dataKey, m_2 data);
}
