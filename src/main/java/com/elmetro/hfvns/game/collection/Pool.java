package a.a.a.a.a;

/**
 * Object source: b() hands out a new object made by the subclass's a().
 */
public abstract class b {

	protected abstract Object a();

	public Object b() {
		return a();
	}
}
