/*
 * Service contract with a single init step that receives a Context.
 */
package com.raldeto.maiysdk.widget.mlFloatBall.serviceagency;

import android.content.Context;

public interface IService {
    void init(Context context);
}
