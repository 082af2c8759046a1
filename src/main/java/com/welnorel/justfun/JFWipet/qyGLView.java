/*
 * Hosts an OpenGL ES 2.0 surface whose drawing, camera and scaling are delegated to the static
 * JFWApi, and turns touch gestures and orientation-sensor readings into JFWApi camera calls. The
 * constructor sets up EGL (context factory, config chooser and MyRender) and registers the sensor
 * listener; GLSurfaceView then drives MyRender on its GL thread. MyRender calls JFWApi.Initialize
 * and the callback's initGLComponents once, then on each frame the callback's draw and
 * JFWApi.Render. When the context is torn down, ContextFactory calls endGL, which clears the init
 * flag so the next surface re-initializes. Touch handling keeps one-finger drag and two-finger
 * pan/scale state in fields that onTouchEvent switches between.
 */
package com.welnorel.justfun.JFWipet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import org.prirelio.sjcam.zone.utils.log.LogUtils;

/**
 * JFWApi is reached from two threads: the renderer's methods run on the GL thread, while
 * onTouchEvent and the sensor listener run on the UI thread.
 */
public class qyGLView extends GLSurfaceView{
	/**
	 * Minimum finger travel, in view pixels, from the press point before a one-finger drag moves
	 * the camera; being static, it is shared by every instance.
	 */
	static float LimitedDistanceMove = 10;

	public int viewWidth = 0;
	public int viewHeight = 0;
	/**
	 * Static, so each new instance overwrites the path for all; MyRender reads it when it
	 * initializes JFWApi.
	 */
	private static String mRootPath;
	private Context mcontext=null;
    private SensorManager sensorManager=null;
    private SensorEventListener sensorListener = null;
	/**
	 * The listener is registered from construction on, but readings are ignored until this is set
	 * to true.
	 */
	public boolean sensorEnable = false;
	private MyRender mRender = null;

	public onEnventQYGL m_onEnventQYGL = null;
	public interface onEnventQYGL {
		void initGLComponents();
		void deinitGLComponents();
		boolean draw();
	}
	
	public qyGLView(Context context, onEnventQYGL oneq, String rootPath){
		super(context);
		mRootPath = rootPath;
		m_onEnventQYGL = oneq;
		mcontext = context;
		// Translucent surface with a 24-bit depth buffer and no stencil, so the 8/8/8/8 config
		// chooser is the one used here.
		init(true, 24, 0);
		
		sensorManager=(SensorManager)mcontext.getSystemService(Context.SENSOR_SERVICE);
		
		sensorListener = new SensorEventListener(){
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
			@Override
			public void onSensorChanged(SensorEvent event) {

				// With the orientation sensor, values[0] is azimuth and values[1] is pitch; the
				// landscape branch swaps which of them offsets the fixed -45 in the first
				// MoveCameraEx argument.
				if(true ==  sensorEnable){
					float x = event.values[1];
					float y = event.values[0];
				    Configuration mConfiguration = getResources().getConfiguration();
				    int ori = mConfiguration.orientation;
				    if(ori == Configuration.ORIENTATION_LANDSCAPE){
					    JFWApi.MoveCameraEx(-45.0f-y, x, 0.0f);
				    }else{
					    JFWApi.MoveCameraEx(-45.0f-x, y, 0.0f);
				    }
				}
			}
		};
		turnOnSensor(true);
	}
	private void turnOnSensor(boolean on){
		if(on){
	        sensorManager.registerListener(sensorListener,
	        		sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
			        	SensorManager.SENSOR_DELAY_GAME);
		}else{
			sensorManager.unregisterListener(sensorListener);
		}
	}
	/**
	 * The EGL context factory and config chooser have to be installed before setRenderer, because
	 * GLSurfaceView rejects them once a renderer is set.
	 */
	private void init(boolean translucent, int depth, int stencil) {
		if (translucent) {
			this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
		setEGLContextFactory(new ContextFactory(this));
		setEGLConfigChooser(translucent ?
			new ConfigChooser(8, 8, 8, 8, depth, stencil) :
			new ConfigChooser(5, 6, 5, 0, depth, stencil));

		mRender = new MyRender(this);
		setRenderer(mRender);
		setZOrderOnTop(false);
		
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
    public void setOnEventQYGL(onEnventQYGL onq)
    {
        m_onEnventQYGL = onq;
    }
	@Override
	public void onPause() {
		super.onPause();
		turnOnSensor(false);
	}
	@Override
	public void onResume() {
		super.onResume();
		turnOnSensor(true);
	}
	/**
	 * Unregisters the sensor and drops the listener; GL state is left to endGL.
	 */
	public void end()
	{
		Log.d("qyGLView","end");
		turnOnSensor(false);
		sensorListener = null;
	}
	/**
	 * Runs from ContextFactory.destroyContext on the GL thread. Clearing the callback stops later
	 * frames from calling draw on it, and resetting m_bInit makes the next onSurfaceCreated run
	 * full initialization again.
	 */
	public void endGL(){
		Log.d("qyGLView","endGL");
		if (m_onEnventQYGL != null) m_onEnventQYGL.deinitGLComponents();
		m_onEnventQYGL = null;
		JFWApi.Destroy();
		if (mRender != null) mRender.m_bInit = false;
	}
	private static class ConfigChooser implements EGLConfigChooser {
		public ConfigChooser(int r, int g, int b, int a, int depth, int stencil)
		{
			mRedSize = r;
			mGreenSize = g;
			mBlueSize = b;
			mAlphaSize = a;
			mDepthSize = depth;
			mStencilSize = stencil;
		}

		/* This EGL config specification is used to specify 2.0 rendering.
		 * We use a minimum size of 8 bits for red/green/blue/alpha, but will
		 * perform actual matching in chooseConfig() below.
		 */
		private static final int EGL_OPENGL_ES2_BIT = 4;
		/**
		 * Minimum attributes passed to eglChooseConfig: at least 8 bits per channel and ES 2.0
		 * renderable. These are fixed and do not follow the sizes given to the constructor.
		 */
		private static final int[] s_configAttribs2 =
		{
			EGL10.EGL_RED_SIZE, 8,
			EGL10.EGL_GREEN_SIZE, 8,
			EGL10.EGL_BLUE_SIZE, 8,
			EGL10.EGL_ALPHA_SIZE, 8,
			EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
			EGL10.EGL_NONE
		};
	
		/**
		 * Uses the usual two-call EGL pattern: the first call with a null array only fills
		 * num_config with the match count, and the second fills an array of that size.
		 */
		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

			/* Get the number of minimally matching EGL configurations
			 */
			int[] num_config = new int[1];
			int[] configAttribs = s_configAttribs2;

			egl.eglChooseConfig(display, configAttribs, null, 0, num_config);

			int numConfigs = num_config[0];

			// With no matching config, surface creation fails here with an exception rather than
			// continuing with no config.
			if (numConfigs <= 0) {
				throw new IllegalArgumentException("No configs match configSpec");
			}

			/* Allocate then read the array of minimally matching EGL configs
			 */
			EGLConfig[] configs = new EGLConfig[numConfigs];
			egl.eglChooseConfig(display, configAttribs, configs, numConfigs, num_config);

			/* Now return the "best" one
			 */
			return chooseConfig(egl, display, configs);
		}

		/**
		 * Returns the first config, in EGL's order, whose depth and stencil are at least the
		 * requested sizes and whose RGBA sizes equal them exactly, or null if none qualifies.
		 */
		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display,
			EGLConfig[] configs) {
			for(EGLConfig config : configs) {
				int d = findConfigAttrib(egl, display, config,EGL10.EGL_DEPTH_SIZE, 0);
				int s = findConfigAttrib(egl, display, config,EGL10.EGL_STENCIL_SIZE, 0);

				if ((d >= mDepthSize) && (s >= mStencilSize)) {
					int r = findConfigAttrib(egl, display, config,EGL10.EGL_RED_SIZE, 0);
					int g = findConfigAttrib(egl, display, config,EGL10.EGL_GREEN_SIZE, 0);
					int b = findConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
					int a = findConfigAttrib(egl, display, config,EGL10.EGL_ALPHA_SIZE, 0);

					if ((r == mRedSize) && (g == mGreenSize)
							&& (b == mBlueSize) && (a == mAlphaSize)) {
						return config;
					}
				}
			}
			return null;
		}

		/**
		 * Falls back to defaultValue (0 here) when the query fails, so an unreadable attribute
		 * never passes the depth check when depth 24 is requested.
		 */
		private int findConfigAttrib(EGL10 egl, EGLDisplay display,
			EGLConfig config, int attribute, int defaultValue) {

			if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
				return mValue[0];
			}
			return defaultValue;
		}

		/**
		 * Reused output buffer for eglGetConfigAttrib, so each query allocates nothing.
		 */
		private final int[] mValue = new int[1];

		// Subclasses can adjust these values:
		protected int mRedSize;
		protected int mGreenSize;
		protected int mBlueSize;
		protected int mAlphaSize;
		protected int mDepthSize;
		protected int mStencilSize;
	}
	private static class ContextFactory implements GLSurfaceView.EGLContextFactory
	{
		private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
		private qyGLView mqyGL = null;
		
		public ContextFactory(qyGLView qyGL){
			mqyGL = qyGL;
		}
		
		/**
		 * Attribute pair 0x3098 = 2 asks EGL for an ES 2.0 context, which the ES2 config bit above
		 * makes possible.
		 */
		public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
			int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
			
			return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
		}

		/**
		 * endGL runs before eglDestroyContext, so deinitGLComponents and JFWApi.Destroy still have
		 * a live context to release GL objects in.
		 */
		public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext eglContext) {
			mqyGL.endGL();
			egl.eglDestroyContext(display, eglContext);
		}
	}
	private static class MyRender implements GLSurfaceView.Renderer {
		private final Context mContext;
		private qyGLView m_qyGLView = null;
		/**
		 * Set once JFWApi.Initialize has run; drawing and viewport updates are skipped while it is
		 * false.
		 */
		private boolean m_bInit = false;
		
		public MyRender(qyGLView qyGL) {
			m_qyGLView = qyGL;
			mContext = m_qyGLView.getContext();
		}

		/**
		 * Does nothing until initialization has run. The callback draws before JFWApi.Render each
		 * frame, and its boolean result is ignored.
		 */
		public void onDrawFrame(GL10 gl) {
			if(false == m_bInit)return;
			// rendering
			if(m_qyGLView.m_onEnventQYGL != null)
			m_qyGLView.m_onEnventQYGL.draw();
			JFWApi.Render();
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			Log.v("MyRenderer","onSurfaceChanged("+width+","+height+")");
			// Before initialization only the stored size is updated. viewWidth and viewHeight are
			// what the drag code uses to centre and normalize gestures.
			if(m_bInit) JFWApi.SetViewport(width,height);
			m_qyGLView.viewWidth = width;
			m_qyGLView.viewHeight = height;
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			// Initialization runs once per GL context; endGL clears the flag. Later calls return at once.
			if(m_bInit)return;
			// Do OpenGL INIT here:
	    	JFWApi.Initialize(mContext.getFilesDir().toString()+"/"+mRootPath+"/",mContext);
			if(m_qyGLView.m_onEnventQYGL != null)
			m_qyGLView.m_onEnventQYGL.initGLComponents();
			m_bInit = true;
		}
	}
	class LWVecrtor2 {
		public float x;
		public float y;

		LWVecrtor2() {
			x = 0.0f;
			y = 0.0f;
		}

		LWVecrtor2(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}
	public static void checkGlError(String op) 
	{
	    int error;
	    while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) 
	    {
	        Log.e("qyGLView", op + ": glError " + GLUtils.getEGLErrorString(error));
	    }
	}
	
	/**
	 * Normalizes the vector in place and returns the same object. Lengths below 1e-6 are clamped
	 * so the division stays finite; a zero vector therefore stays (0,0) instead of becoming NaN.
	 */
	public static LWVecrtor2 normalDir( LWVecrtor2 v2)
	{
		float d = (float) Math.sqrt(v2.x * v2.x + v2.y * v2.y);
		if (d > -1e-6 && d < 1e-6) 
		{ d = 1e-6f; }

		d = 1 / (d);
		v2.x *= d;
		v2.y *= d;

		return v2;
	}
	/**
	 * Expects unit vectors. acos of their dot product gives the unsigned angle, the cross-product
	 * term gives its sign, and the result is in degrees. Example: v1=(1,0), v2=(0,1): cos=0,
	 * acos=π/2, sign term 0·0−1·1=−1, result −90.
	 */
	public static float angleDir( LWVecrtor2 v1, LWVecrtor2 v2 ) {
		float cos = v1.x * v2.x + v1.y * v2.y;
		float pi = 3.1415926f;
		float angle = (float) Math.acos(cos);
		// A dot product within 1e-6 of ±1 is forced to angle 0. This also covers rounding just
		// past 1, where acos would give NaN, and it reports opposite directions as 0 as well.
		if (Math.abs(Math.abs(cos) - 1.0f) > -1e-6 && Math.abs(Math.abs(cos) - 1.0f) < 1e-6)
		{
			angle = 0.0f;
		}
		float sign = (v1.y * v2.x - v1.x * v2.y) >= 0 ? ( 1.0f ) : ( -1.0f );
	
		angle *= sign;
		angle = angle * 180 / pi;
	
		return angle;
	}
	boolean m_bDragMove = false;
	float m_last_x = 0;
	float m_last_y = 0;
	/**
	 * Starts a one-finger drag unless one is already active. It records the press point and the
	 * initial direction from the view centre, which DragMove compares against.
	 */
	private boolean DragDown( MotionEvent event )
	{
		if ( true == m_bDragMove )
		{ return false; }
	
		float x = event.getX(0);
		float y = event.getY(0);
		m_last_x = x;
		m_last_y = y;
		m_bDragMove = true;
		m_panCenterPt.x = viewWidth * 0.5f;
		m_panCenterPt.y = viewHeight * 0.5f;
		m_panLastCenterDir = normalDir( new LWVecrtor2(x - m_panCenterPt.x, y - m_panCenterPt.y) );
		return true;
	}
	
	/**
	 * Acts only when the finger is more than LimitedDistanceMove from the press point. The camera
	 * gets the offsets scaled by view size plus the signed change in direction around the view
	 * centre since the last applied move.
	 */
	private boolean DragMove( MotionEvent event )
	{
		if ( false == m_bDragMove )
		{ return false; }
	
		float x = event.getX(0);
		float y = event.getY(0);
	
		// m_last_x and m_last_y are only set in DragDown, so dx0 and dy0 are measured from the
		// press point, not from the previous event.
		float dx0 = x - m_last_x;
		float dy0 = y - m_last_y;
	
		float _fDistance = (float) Math.sqrt(dx0 * dx0 + dy0 * dy0);
		
		Log.v("DragMove", "_fDistance: " + _fDistance + ", LimitedDistanceMove: " + LimitedDistanceMove );
		if ( _fDistance > LimitedDistanceMove)
		{
			LWVecrtor2 currentDir = normalDir( new LWVecrtor2( x - m_panCenterPt.x, y - m_panCenterPt.y) );
			float angle = angleDir( m_panLastCenterDir, currentDir );
			m_panLastCenterDir = currentDir;
			
			// Offsets are fractions of the view times 6. Example: dy0=50 on a 1000-pixel-high view
			// gives 0.3 for the first argument.
			JFWApi.MoveCamera( (dy0/viewHeight)*6, (dx0/viewWidth)*6, angle );
		}
		return true;
	}
	
	/**
	 * Ends the drag. DragMove then ignores events until the next ACTION_DOWN, even if one finger
	 * is still down after a pinch.
	 */
	private boolean DragUp( MotionEvent event )
	{
		if ( false == m_bDragMove ) { return false; }

		float x = event.getX(0);
		float y = event.getY(0);

		m_last_x = 0;
		m_last_y = 0;
		m_bDragMove = false;
		return true;
	}
	// scale begin
	float m_ScaleLastValue = 1;
	boolean m_bScaleMove = false;
	/**
	 * Stores the starting finger distance as the baseline for the first ScaleMove ratio.
	 */
	private boolean ScaleBegin( MotionEvent event )
	{
		if ( true == m_bScaleMove )
		{ return false; }
	
		float x0 = event.getX(0);
		float y0 = event.getY(0);
		float x1 = event.getX(1);
		float y1 = event.getY(1);
	
		float dx0 = x1 - x0;
		float dy0 = y1 - y0;
	
		m_ScaleLastValue = (float) Math.sqrt(dx0 * dx0 + dy0 * dy0);

		m_bScaleMove = true;
		return true;
	}
	private boolean ScaleMove( MotionEvent event )
	{
		if ( false == m_bScaleMove )
		{ return false; }
	
		float x0 = event.getX(0);
		float y0 = event.getY(0);
		float x1 = event.getX(1);
		float y1 = event.getY(1);
	
		float dx0 = x0 - x1;
		float dy0 = y0 - y1;
	
		float distance = (float)Math.sqrt( dx0 * dx0 + dy0 * dy0 );
		// Uses the ratio to the previous event, not to the start, and the baseline is updated on
		// every call. Example: 200 then 204 pixels gives 1.02 and JFWApi.Scale(1.02); a change of
		// 1% or less is dropped without accumulating.
		float deltaDistance = distance / m_ScaleLastValue;
		m_ScaleLastValue = distance;

		if ( 0.99f > deltaDistance || deltaDistance > 1.01f)
		{
			LogUtils.d("JFWApi.Scale:" + deltaDistance);
			JFWApi.Scale( deltaDistance );
		}
	
		return true;
	}
	private boolean ScaleEnd( MotionEvent event )
	{
		if ( false == m_bScaleMove )
		{ return false; }
		m_ScaleLastValue = 1;
		m_bScaleMove = false;
		return true;
	}
	// pan (two finger move)
	boolean m_bPanMove = false;
	LWVecrtor2 m_LastPanPt = new LWVecrtor2( (float)0, (float)0 ); 
	/**
	 * Records the midpoint of the two fingers as the start of a two-finger pan.
	 */
	private boolean PanBegin( MotionEvent event )
	{
		if ( true == m_bPanMove )
		{ return false; }
	
		float x0 = event.getX(0);
		float y0 = event.getY(0);
		float x1 = event.getX(1);
		float y1 = event.getY(1);
	
		m_LastPanPt.x = (x0+x1) * 0.5f;
		m_LastPanPt.y = (y0+y1) * 0.5f;
		m_bPanMove = true;
		return true;
	}
	LWVecrtor2 m_panCenterPt = new LWVecrtor2( (float)0 ,(float)0 );
	LWVecrtor2 m_panLastCenterDir = new LWVecrtor2( (float)0 ,(float)0 );
	/**
	 * Tracks the movement of the fingers' midpoint and advances m_LastPanPt; the delta it computes
	 * is not passed to JFWApi.
	 */
	private boolean PanMove( MotionEvent event )
	{
		if ( false == m_bPanMove ) { return false; }
	
		float x0 = event.getX(0);
		float y0 = event.getY(0);
		float x1 = event.getX(1);
		float y1 = event.getY(1);
	
		LWVecrtor2 CurrentPoint = new LWVecrtor2( (float)0 , (float)0 );
		LWVecrtor2 DPoint = new LWVecrtor2( (float)0 , (float)0 );
	
		CurrentPoint.x = (x0+x1) * 0.5f;
		CurrentPoint.y = (y0+y1) * 0.5f;
	
		DPoint.x = CurrentPoint.x - m_LastPanPt.x;
		DPoint.y = CurrentPoint.y - m_LastPanPt.y;
	
		m_LastPanPt.x = CurrentPoint.x ;
		m_LastPanPt.y = CurrentPoint.y ;
		LWVecrtor2 sc_Center = new LWVecrtor2( DPoint.x, DPoint.y );
		return true;
	}
	float m_BaseValue = 0;
	LWVecrtor2 m_LastPt0 = new LWVecrtor2( (float)0, (float)0 );
	LWVecrtor2 m_LastPt1 = new LWVecrtor2( (float)0, (float)0 );
	/**
	 * Snapshots both finger positions and their spacing as references for CalMoveModePointer2.
	 * Resetting the last mode to 0 means the first two-finger move only classifies the gesture.
	 */
	private boolean Pointer2Beigin( MotionEvent event )
	{
		float x0 = event.getX(0);
		float y0 = event.getY(0);
		float x1 = event.getX(1);
		float y1 = event.getY(1);
	
		m_LastPt0.x = x0;
		m_LastPt0.y = y0;
		m_LastPt1.x = x1;
		m_LastPt1.y = y1;
	
		float dx0 = x1 - x0;
		float dy0 = y1 - y0;
	
		m_BaseValue = (float)Math.sqrt( dx0 * dx0 + dy0 * dy0 );
		m_nLastMoveMode = 0;
		return true;
	}
	int m_nLastMoveMode = 0;
	/**
	 * Classifies one two-finger step. It returns 1 (pan) when both fingers moved in roughly the
	 * same direction and their spacing is within ±20% of the spacing at touch-down, and 2
	 * otherwise. It also advances the stored finger positions.
	 */
	private int CalMoveModePointer2( MotionEvent event )
	{
	    LWVecrtor2 Currentpt0 = new LWVecrtor2( 0 , 0 );
	    LWVecrtor2 Currentpt1 = new LWVecrtor2( 0 , 0 );
		float x0 = event.getX(0);
		float y0 = event.getY(0);
		float x1 = event.getX(1);
		float y1 = event.getY(1);
	
		Currentpt0.x = x0;
		Currentpt0.y = y0;
		Currentpt1.x = x1;
		Currentpt1.y = y1;
	
		float dx0 = x1 - x0;
		float dy0 = y1 - y0;
	
		LWVecrtor2 d0 = new LWVecrtor2( 0 , 0 ) ;
		LWVecrtor2 d1 = new LWVecrtor2( 0 , 0 ) ;
	
		d0.x = Currentpt0.x - m_LastPt0.x;
		d0.y = Currentpt0.y - m_LastPt0.y;
		d1.x = Currentpt1.x - m_LastPt1.x;
		d1.y = Currentpt1.y - m_LastPt1.y;
	
		m_LastPt0.x = Currentpt0.x;
		m_LastPt0.y = Currentpt0.y;
		m_LastPt1.x = Currentpt1.x;
		m_LastPt1.y = Currentpt1.y;
	
		float d0Length = (float) Math.sqrt(d0.x * d0.x + d0.y * d0.y);
		float d1Length = (float) Math.sqrt(d1.x * d1.x + d1.y * d1.y);
	
		// If either finger did not move, its length is 0 and cos becomes NaN; NaN > 0 is false, so
		// that step is classed as 2.
		float cos = (d0.x * d1.x + d0.y * d1.y) / d0Length / d1Length;
		boolean CaseRotationPanZoom = false;
		if ( cos > 0.0f )
		{
			CaseRotationPanZoom = true;
		}
	
		float dValue = (float) Math.sqrt(dx0 * dx0 + dy0 * dy0);
		// m_BaseValue is fixed at touch-down. Example: 300 pixels apart then, 330 now gives ratio
		// 1.1, inside the pan band, while 390 gives 1.3 and forces 2.
		float ratio = dValue / m_BaseValue;
		boolean CaseZoom = false;
		if ( 0.8f < ratio && ratio < 1.2f )
		{
			CaseZoom = true;
		}
	
		if ( CaseZoom && CaseRotationPanZoom )
		{
			// both fingers move the same way and keep their distance: pan
			return 1;
	
		}
		else
		{
			// otherwise: scale
			return 2;
		}
	}
	/**
	 * Clears the two-finger references so a later pinch starts from fresh positions and a mode of
	 * 0.
	 */
	private boolean Pointer2End( MotionEvent event )
	{
		m_LastPt0 = new LWVecrtor2( (float)0, (float)0 ) ;
		m_LastPt1 = new LWVecrtor2( (float)0, (float)0 ) ;
		m_BaseValue = 0;
		m_nLastMoveMode = 0;
		return true;
	}

	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		int pointerNum=event.getPointerCount();
		// Masking strips the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
		// match whichever finger caused them.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch(action & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
			{
				DragDown(event);
				break;
			}	
			case MotionEvent.ACTION_UP:
				DragUp(event);
				break;
			case MotionEvent.ACTION_CANCEL:
				DragUp(event);
				ScaleEnd(event);
				PanEnd(event);
				Pointer2End(event);
				break;
			// Only the change from one to two fingers starts two-finger handling, and it ends the
			// one-finger drag first so both are never active together.
			case MotionEvent.ACTION_POINTER_DOWN:
				if (2 == pointerNum)
				{
					DragUp(event);
					Pointer2Beigin(event);
					ScaleBegin(event);
					PanBegin(event);
				}
				break;
	
			// The pointer count here still includes the finger being lifted, so 2 means the
			// gesture is dropping back to one finger.
			case MotionEvent.ACTION_POINTER_UP:
				if (2 == pointerNum)
				{
					ScaleEnd(event);
					PanEnd(event);
					Pointer2End(event);
				}
				break;
	
			case MotionEvent.ACTION_MOVE:
				int newMoveMode = 0;
				if (1 == pointerNum)
				{
					DragMove(event);
				}
				else if (2 == pointerNum)
				{
					newMoveMode = CalMoveModePointer2(event);
					// A pan or scale step runs only when two consecutive moves agree on the mode,
					// so a single mismatched step changes nothing.
					if ( (1 == newMoveMode) && (1 == m_nLastMoveMode) )
					{
						PanMove(event);
					}
					else if ( (2 == newMoveMode) && (2 == m_nLastMoveMode) )
					{
						ScaleMove(event);
					}
					m_nLastMoveMode = newMoveMode;
				}
				break;
		}
		return true;
	}
	/**
	 * Clears the pan midpoint so the next PanBegin starts from the new finger positions.
	 */
	private boolean PanEnd( MotionEvent event )
	{
		if ( false == m_bPanMove )
		{ return false; }
	
		m_LastPanPt = new LWVecrtor2( (float)0, (float)0 );
		m_bPanMove = false;
		return true;
	}
}
