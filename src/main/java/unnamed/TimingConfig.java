/*
 * Serializable timing setting, disabled by default, with durationMillis defaulting to 1500.
 */
package unnamed;

import java.io.Serializable;

public class TimingConfig implements Serializable{
	public TimingConfig(){

	}
	public boolean enabled=false;
	public int durationMillis=1500;
}
