/*
 * Callback interface that receives a raw List of results through onResults.
 */
package listener;

import java.util.List;

public interface ResultListener {
    void onResults(List results);
}
