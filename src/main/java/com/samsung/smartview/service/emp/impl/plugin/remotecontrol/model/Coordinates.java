package com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model;

/**
 * A touch point on the TV's 1024 x 1024 grid and its move since the previous point, in whole
 * grid units. toString() is the text sent to the TV: "x,y,dx,dy".
 */
public class Coordinates {

	private final int x;
	private final int y;
	private final int dx;
	private final int dy;

	public Coordinates(float x, float y, float dx, float dy) {
		this.x = Math.round(x);
		this.y = Math.round(y);
		this.dx = Math.round(dx);
		this.dy = Math.round(dy);
	}

	public int getDx() {
		return dx;
	}

	public int getDy() {
		return dy;
	}

	@Override
	public String toString() {
		return x + "," + y + "," + dx + "," + dy;
	}
}
