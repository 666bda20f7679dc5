/*
 * Holds boxes in one array and draws only the one selected by index, counted from start. Colour
 * and transform changes go to every box in the start-to-end range. Its size comes from the first
 * box, so the array must not be empty.
 */
package com.elmetro.hfvns.game.label;

import com.elmetro.hfvns.game.graphics.Container;
import com.elmetro.hfvns.game.view.Renderable;
import com.elmetro.hfvns.game.shape.Box;

import javax.microedition.khronos.opengles.GL10;

public class ShapeGroup extends Container implements Renderable{
	public Box[]	shapes = null;
	public int index = 0;
	
	public int start = 0, end = 0;
	protected int count = 0;
	
	public ShapeGroup (Box[] boxes) {
		shapes = boxes;
		
		start = 0;
		end = count = boxes.length;
		
		width  = boxes[0].getWidth();
		height = boxes[0].getHeight();
	}
	
	public final int getCount () {
		return count;
	}
	
	/**
	 * Transforms in this order: translate to the position, rotate about z, scale, then apply the
	 * offset; the matrix pop undoes all of them.
	 */
	public final void drawAt(int index, GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(posX, posY, 0.0f);
		
		if(rotation != 0.0f) {
			gl.glRotatef(rotation, 0.0f, 0.0f, 1.0f);
		}
		
		if(scaleX != 1.0f || scaleY != 1.0f) {
			gl.glScalef(scaleX, scaleY, 1.0f);
		}
		
		gl.glTranslatef(offsetX, offsetY, 0.0f);
		shapes[start+index].draw(gl);
		
		gl.glPopMatrix();
	}
	
	@Override
	public final void setColor(float r, float g, float b, float a) {
		for(int i=start; i<end; i++) {
			shapes[i].setColor(r, g, b, a);
		}
	}
	
	@Override
	public void draw (GL10 gl) {
		drawAt(index, gl);
	}
	
	@Override
	public final void updateTransform (float x, float y) {
		for(int i=start; i<end; i++) {
			shapes[i].updateTransform(x, y);
		}
	}
}
