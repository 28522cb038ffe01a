/*
 * Shows the directions and a plan picture for a room named in the launching intent, and lets the
 * user zoom and pan the picture. onCreate looks the room up in a local SQLite table, puts its
 * directions text on screen and loads a drawable whose name comes from the same row, then wires a
 * touch listener and zoom buttons. The buttons and the touch listener share the matrix mtrx, its
 * snapshot savedMatrix, the pivot mid and the scale fields, so each change builds on the matrix
 * the last one left. Zoom is checked against 0.99–3.5 on narrow screens and 2–3.5 when tablet_flg
 * is set, and pulled back when it falls outside.
 */
package com.alvonor.room_loc;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

public class room_loc extends Activity {
	
	/**
	 * Image matrix shared by onCreate, both zoom buttons and the touch listener; its MSCALE_X
	 * entry is read as the current zoom.
	 */
	final Matrix mtrx = new Matrix(); 
	 /**
	  * Snapshot taken when a drag or pinch starts; each move event restarts from it, so offsets
	  * and ratios are measured from the gesture start rather than piling up per event.
	  */
	 android.graphics.Matrix savedMatrix = new android.graphics.Matrix(); 
	   /**
	    * Midpoint of the two fingers when the last pinch started, also used as the zoom buttons'
	    * pivot, so before any pinch the buttons zoom about (0,0), the top-left corner.
	    */
	   android.graphics.PointF mid = new android.graphics.PointF();
	   
	   private float[] matrixValues = new float[9];
	   String scale_v;
	   /**
	    * c_scale holds the last horizontal scale read from the matrix; scale is the factor about
	    * to be applied.
	    */
	   float c_scale,scale,touchscale;
	   String search_criteria;
	   SQLiteDatabase myDB= null;
	   String TableName = "Rooms";
	   String Data="";
	   /**
	    * Display size in pixels, also used as the picture bounds when tablet_flg is set.
	    */
	   int v_w,v_h;
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main);
        Bundle extras = getIntent().getExtras();
        
        search_criteria = extras.getString("param1");
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
    	 v_h=dm.heightPixels;
    	 v_w=dm.widthPixels;
        
		// With an empty criteria the lookup and picture are skipped, but the buttons below are
		// still wired.
		if(!(search_criteria.toString().equals(""))){
			
			TextView v = (TextView)findViewById(R.id.TextView01);
			myDB = openOrCreateDatabase("DatabaseName", MODE_PRIVATE, null);	
			
			if(!search_criteria.equals("Select Room")){
					// The room name is bound as a query argument; only the table name is spliced
					// into the SQL.
					Cursor directionCur = myDB.rawQuery("SELECT * FROM " + TableName +" WHERE Room = ?;", new String[] { search_criteria });
					if (directionCur.getCount()!=0){
						int roomColumn = directionCur.getColumnIndex("Room");
						int directionsColumn = directionCur.getColumnIndex("Directions");
						int picColumn = directionCur.getColumnIndex("Pic");
						String add = "";
						String dir = "";				
						String imgdir = "";
							
						directionCur.moveToFirst();
						
						if (directionCur != null) {
						    // Every matching row overwrites the text and picture name, so with
						    // duplicate rooms the last row wins.
						    do {
						    	add = directionCur.getString(roomColumn);
						    	dir = directionCur.getString(directionsColumn);
						    	 v.setText(dir);
						    	imgdir = directionCur.getString(picColumn);
						      }while (directionCur.moveToNext());					
						}
						
						if(!imgdir.equals("")){
						try{
							// The Pic column holds a drawable resource name resolved at run time;
							// getIdentifier gives 0 when no drawable has that name.
							int resID = getResources().getIdentifier(imgdir, "drawable", "com.alvonor.room_loc");
							ImageView myImage = (ImageView) findViewById(R.id.ImageView01);
							Bitmap cur_bm;
							 cur_bm = BitmapFactory.decodeResource(getResources(), resID);
							

							    myImage.setScaleType(ScaleType.MATRIX);
							    mtrx.postScale(1, 1, 0, 0);
							    // Snapshot taken before the tablet zoom, so until the first touch
							    // it holds the unzoomed matrix.
							    savedMatrix.set(mtrx);
							    
							    // Wide screens are treated as tablets and start zoomed in
							    if(v_w>1200){
							    	tablet_flg=1;
							    	float tab_zoom=2;
							    	
							    	mtrx.postScale(tab_zoom,tab_zoom);
							    	c_scale=tab_zoom;
							    }
							    
							    myImage.setImageBitmap(cur_bm);
							    myImage.setImageMatrix(mtrx);
							    myImage.invalidate();
							    
							    // These set the shared fields to 1 even after the tablet branch
							    // scaled the matrix by 2; the buttons and the pinch reread the
							    // real scale from the matrix before using it.
							    scale = 1;
							    c_scale = 1;
							   
							    // The listener is attached only once a picture has been decoded.
							    myImage.setOnTouchListener(
									 new MyOnTouchEvent());
						}
						catch (Exception ex) {
								 Log.e("Error", "Error",ex);
						}
						
					}
				}
					directionCur.close();
			}
			
        } 
  
		// myDB stays null when the criteria was empty, hence the check.
		if(myDB != null) { myDB.close(); }
		
		Button openLocations = (Button) findViewById(R.id.sb);
		openLocations.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				Intent myIntent = new Intent(v.getContext(), Activity1.class);
				startActivityForResult(myIntent, 0);
			}
			
		});
		
		Button zoutB = (Button) findViewById(R.id.zoomout);
		zoutB.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				ImageView myImage = (ImageView) findViewById(R.id.ImageView01);

				scale = 0.9f;
				mtrx.getValues(matrixValues);
				
				// Example: at scale 2 a tap gives 1.8; at 1.0 it gives 0.9, just under the floor,
				// and the next tap takes the last branch.
				c_scale=matrixValues[Matrix.MSCALE_X];
				if(tablet_flg!=1){
					if(c_scale>=.99f&&c_scale<=3.5){
						mtrx.postScale(scale, scale,mid.x,mid.y);
					}else if(c_scale>.99f){
							// Above 3.5 the factor brings the scale back to exactly 3.5, e.g. 4 ×
							// (3.5/4).
							scale = 3.5f/c_scale;
						mtrx.postScale(scale, scale,mid.x,mid.y);
					}else{
						scale = .99f/c_scale;
						// Reset returns to identity, clearing both zoom and any panning.
						mtrx.reset();
					}
				}else{
					if(c_scale>=2&&c_scale<=3.5){
						mtrx.postScale(scale, scale,mid.x,mid.y);
					}else if(c_scale>2){
							scale = 3.5f/c_scale;
						mtrx.postScale(scale, scale,mid.x,mid.y);
					}else{
						// On tablets a scale under 2 is lifted to exactly 2, e.g. 1.8 × (2/1.8).
						scale = 2f/c_scale;
						mtrx.postScale(scale, scale,mid.x,mid.y);
					}
				}
				myImage.setScaleType(ScaleType.MATRIX);
				 myImage.setImageMatrix(mtrx);
				    myImage.invalidate();
			}
			
		});
		
		Button zinB = (Button) findViewById(R.id.zoomin);
		zinB.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				ImageView myImage = (ImageView) findViewById(R.id.ImageView01);

				scale = 1.1f;
				mtrx.getValues(matrixValues);
				// c_scale is the scale before this tap, so the range check below multiplies it by
				// this tap's factor to keep the zoom within 3.5.
				c_scale=matrixValues[Matrix.MSCALE_X];
		 
				 if(tablet_flg!=1){
					// Example: at 3.3 a full step would give 3.63, so the next branch uses 3.5/3.3
					// ≈ 1.06 and lands on 3.5.
					if(c_scale>=.99f&&c_scale*scale<=3.5){
						mtrx.postScale(scale, scale,mid.x,mid.y);
					}else if(c_scale>.99f){
							scale = 3.5f/c_scale;
						mtrx.postScale(scale, scale,mid.x,mid.y);
					}else{
						scale = .99f/c_scale;
						mtrx.reset();
					}
				}else{
					if(c_scale>=2&&c_scale*scale<=3.5){
						mtrx.postScale(scale, scale,mid.x,mid.y);
					}else if(c_scale>2){
							scale = 3.5f/c_scale;
						mtrx.postScale(scale, scale,mid.x,mid.y);
					}else{
						scale = 2f/c_scale;
						mtrx.postScale(scale, scale,mid.x,mid.y);
					}
				}
 
				myImage.setScaleType(ScaleType.MATRIX);
				 myImage.setImageMatrix(mtrx);
				    myImage.invalidate();
			}
			
		});
		
    }

/**
 * Set to 1 in onCreate when the screen is wider than 1200 px; it switches the zoom range and the
 * drag bounds.
 */
int tablet_flg=0;




/** Determine the space between the first two fingers */
private float spacing(MotionEvent event) {
   // Needs at least two pointers in the event; callers use it only for pointer-down and pinch
   // moves.
   float x = event.getX(0) - event.getX(1);
   float y = event.getY(0) - event.getY(1);
   return  FloatMath.sqrt(x * x + y * y);
}

/** Calculate the mid point of the first two fingers */
private void midPoint(android.graphics.PointF point, MotionEvent event) {
   float x = event.getX(0) + event.getX(1);
   float y = event.getY(0) + event.getY(1);
   point.set(x / 2, y / 2);
}

/**
 * Inner class, so it reads and writes the activity's matrix, pivot and scale fields directly.
 */
public class MyOnTouchEvent implements android.view.View.OnTouchListener{
	private static final String TAG = "Touch";
	   // We can be in one of these 3 states
	   static final int NONE = 0;
	   static final int DRAG = 1;
	   static final int ZOOM = 2;
	   int mode = NONE;
	   // Remember some things for zooming
	   android.graphics.PointF start = new android.graphics.PointF();

	   float oldDist = 1f;
	
	/**
	 * Looked up when the listener is constructed, which happens in onCreate after setContentView.
	 */
	ImageView view = (ImageView) findViewById(R.id.ImageView01);
	
	 public void onCreate(Bundle savedInstanceState) {
	        

	        setContentView(R.layout.main);

	        ImageView view = (ImageView) findViewById(R.id.ImageView01);
	        view.setOnTouchListener(this);
	       mtrx.setTranslate(1, 1);
	view.setImageMatrix(mtrx);
	    }    
	   @Override
	   public boolean onTouch(View v, MotionEvent event) {
		   ImageView image = (ImageView) findViewById(R.id.ImageView01);
	      // Handle touch events here...
	      switch (event.getAction() & MotionEvent.ACTION_MASK) {
	      case MotionEvent.ACTION_DOWN:
	         // Snapshot and start point let each later move apply the total offset since the
	         // finger went down.
	         savedMatrix.set(mtrx);
	         start.set(event.getX(), event.getY());
	         Log.d(TAG, "mode=DRAG");
	         mode = DRAG;
	         break;
	      case MotionEvent.ACTION_POINTER_DOWN:

	         oldDist = spacing(event);
	         Log.d(TAG, "oldDist=" + oldDist);
	         // A second finger closer than 10 px does not start a pinch; this also keeps oldDist
	         // away from near zero before it divides at the pinch step.
	         if (oldDist > 10f) {
	            savedMatrix.set(mtrx);
	            midPoint(mid, event);
	            mode = ZOOM;
	            Log.d(TAG, "mode=ZOOM");
	         }
	         break;
	      case MotionEvent.ACTION_UP:
	      case MotionEvent.ACTION_POINTER_UP:
	         mode = NONE;
	         Log.d(TAG, "mode=NONE");
	         break;
	      case MotionEvent.ACTION_MOVE:

	         if (mode == DRAG) {
	            // Restoring the snapshot first means dx and dy are applied once to the
	            // gesture-start matrix, not added on every event.
	            mtrx.set(savedMatrix);
	            float dx = (event.getX() - start.x);
	            float dy = (event.getY() - start.y); 
	            
	            touchscale = matrixValues[Matrix.MSCALE_X];
	            
	            mtrx.getValues(matrixValues);

	           
	            float image_height,image_width;
	            // Picture size before scaling: the drawable's own size on narrow screens, the
	            // screen size on tablets; both are multiplied by the current scale below.
	            if(tablet_flg!=1){
            	 image_height = view.getDrawable().getIntrinsicHeight();
		         image_width = view.getDrawable().getIntrinsicWidth();
	            }else{
	            	 image_height = v_h;
			         image_width = v_w;
	            }
	          
	            float currentMatrixTranslateY = matrixValues[Matrix.MTRANS_Y];
	            float currentMatrixTranslateX = matrixValues[Matrix.MTRANS_X];
	            float currentMatrixScale = matrixValues[Matrix.MSCALE_X];
	            
	            float newImageHeight = image_height * currentMatrixScale;
	            float newImageWidth = image_width * currentMatrixScale;

	            float newImageTranslateY =currentMatrixTranslateY +dy;
	            float newImageTranslateX = currentMatrixTranslateX +dx;

	            // Keep the dragged image from leaving the visible area
	            android.graphics.RectF viewRect;
	            if(tablet_flg!=1){
	            	viewRect = new android.graphics.RectF(0, 0, view.getWidth(), view.getHeight());
	            }else{
	            	viewRect = new android.graphics.RectF(0, 0, v_w, v_h);
	            }
	            android.graphics.RectF imageRect = new android.graphics.RectF(newImageTranslateX, newImageTranslateY,
	                                                            newImageTranslateX + newImageWidth,
	                                                            newImageTranslateY + newImageHeight);

	            // For each axis, min and max of the two edge differences pick the edge to correct.
	            // Example: a 500 px tall picture in an 800 px view dragged to top −10 gives
	            // differences 310 and 10; the min, 10, is positive, so dy grows by 10 and the top
	            // sits at 0. A picture taller than the view gets its gaps closed through the max
	            // instead.
	            float diffTop = Math.min(viewRect.bottom - imageRect.bottom, viewRect.top - imageRect.top);
	            float diffBottom = Math.max(viewRect.bottom - imageRect.bottom, viewRect.top - imageRect.top);

	            float diffLeft = Math.min(viewRect.left - imageRect.left, viewRect.right - imageRect.right);
	            float diffRight = Math.max(viewRect.left - imageRect.left, viewRect.right - imageRect.right);

	            if (diffTop > 0.0f) {
	                dy += diffTop;
	            }
	            if (diffBottom < 0.0f) {
	                dy += diffBottom;
	            }

	            if (diffLeft > 0.0f) {
	                dx += diffLeft;
	            }
	            if (diffRight < 0.0f) {
	                dx += diffRight;
	            }

	         mtrx.postTranslate(dx, dy);
	          } else if (mode == ZOOM) {
	            float newDist = spacing(event);

	            Log.d(TAG, "newDist=" + newDist);
	            if (newDist > 10f) {
	               mtrx.set(savedMatrix);
	               // Ratio of finger spacing now to spacing at pinch start, e.g. 100 px to 150 px
	               // gives 1.5, applied to the snapshot about mid.
	               scale = newDist / oldDist; // setting the scaling of the
	                                        // matrix...
	               mtrx.postScale(scale, scale,mid.x,mid.y);
	               
	               
	               // The unchecked scale is drawn here; the range correction below is drawn at the
	               // end of this case.
	               image.setImageMatrix(mtrx);
	               image.invalidate();
	               mtrx.getValues(matrixValues);
	            	   
	               // This reads the horizontal scale only.
	               c_scale=matrixValues[Matrix.MSCALE_X];
	               if(tablet_flg!=1){
						if(c_scale>=.99f&&c_scale<=3.5){//Resize
							// Within range: the scale applied above stands.
						}else if(c_scale>.99f){
								scale = 3.5f/c_scale;//Readjust
							mtrx.postScale(scale, scale,mid.x,mid.y);
						}else{
							scale = .99f/c_scale;//Readjust
			            	// Reset drops any panning as well as the zoom.
			            	mtrx.reset();
						}
	               }else{
	            	   if(c_scale>=2&&c_scale<=3.5){//Resize
							// Within range: the scale applied above stands.
						}else if(c_scale>2){
								scale = 3.5f/c_scale;//Readjust
							mtrx.postScale(scale, scale,mid.x,mid.y);
						}else{
							scale = 2f/c_scale;//Readjust
							mtrx.postScale(scale, scale,mid.x,mid.y);
						}  
	               }
	            }
	         }
	        
	         
	        
	        // matrixValues was filled earlier in this event, so after a drag it holds the values
	        // from before the translate.
	        c_scale=matrixValues[Matrix.MSCALE_X];
    		
	         image.setImageMatrix(mtrx);
	         image.invalidate();
	   
	             
	      break;
	      }
	      
	      // Returning true keeps the rest of the gesture's events coming to this listener.
	      return true; // indicate event was handled
	   }
}

	 
}
