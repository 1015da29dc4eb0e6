package com.tellato.akshayalagnapaddati;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

//a simple touch listener which forwards single taps on an item to a callback
public final class RecyclerTapListener implements RecyclerView.OnItemTouchListener
{
   //forwarding callback
   public interface OnItemClickListener
   {
      void onItemClick(int pos);
   }

   /**
    * May be null; then no tap is ever forwarded.
    */
   public final OnItemClickListener listener;
   public final GestureDetector gestureDetector;

   public RecyclerTapListener(Context ctx, OnItemClickListener listener)
   {
      this.listener = listener;
      this.gestureDetector = new GestureDetector(ctx, new TapGestureListener());
   }

   @Override
   public void onTouchEvent(RecyclerView view, MotionEvent event) {}

   @Override
   public void onRequestDisallowInterceptTouchEvent(boolean disallow) {}

   @Override
   public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event)
   { //pass the request to be processed
      View child;
      // Short-circuit order means the gesture detector only receives events over a child while a
      // listener exists.
      if (((child=view.findChildViewUnder(event.getX(), event.getY()))!=null)&&(this.listener!=null)&&gestureDetector.onTouchEvent(event))
      {
         this.listener.onItemClick(view.getChildPosition(child));
         // The event is consumed only when a tap was forwarded.
         return true;
      }
      return false;
   }

   //a simple on Touch Gesture listener which only translates on single tap event
   public static final class TapGestureListener extends GestureDetector.SimpleOnGestureListener
   {
      @Override
      public boolean onSingleTapUp(MotionEvent event)
      {
         // Returning true makes the detector report the single tap-up as handled.
         return true;
      }
   }
}
