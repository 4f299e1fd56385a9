/*
 * A camera brand's id and name; toString gives the name, so a spinner of brands shows names.
 */
package talbevan.com.Object;

import java.io.Serializable;

public class Brand implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String name;

	public Brand(int id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
