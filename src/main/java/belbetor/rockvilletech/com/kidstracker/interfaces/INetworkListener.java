/*
 * Callback contract for network calls: a success delivers a BaseResponceModel and a failure an
 * ErrorModel, each alongside an untyped Object argument.
 */
package belbetor.rockvilletech.com.kidstracker.interfaces;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;

/**
 * Interface class for network responses.
 */

public interface INetworkListener {
    void onResponseReceive(BaseResponceModel responseData, Object object);

    void onError(ErrorModel errorModel, Object object);
}
