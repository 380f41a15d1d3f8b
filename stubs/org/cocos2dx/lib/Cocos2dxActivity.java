// Stand-in for the Cocos2d-x engine's activity: the real engine is not rebuilt here. Its onCreate
// shows the view that onCreateView() gives, as the engine does with its GL view.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}
