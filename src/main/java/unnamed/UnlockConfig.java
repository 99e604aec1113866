/*
 * Serializable group of three TimingConfig slots, first, second and third, all initially null.
 */
package unnamed;

import java.io.Serializable;

public class UnlockConfig implements Serializable{
	public UnlockConfig(){

	}
	public TimingConfig first;
	public TimingConfig second;
	public TimingConfig third;
}
