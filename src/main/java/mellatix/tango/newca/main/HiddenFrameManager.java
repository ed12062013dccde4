package mellatix.tango.newca.main;

import java.util.Hashtable;

/**
 * Names frames "frm0".."frm<size-1>". frames[i] holds the SID occupying frame i, with 0 meaning
 * free. locked maps an AID to its reserved frame until the session appears.
 */
class HiddenFrameManager implements ChangeListener {
	private byte size;
	private byte available;
	private byte pointer;
	private Hashtable locked;
	private int frames[];
	
	/**
	 * size is kept as a byte, so it must be at most 127.
	 */
	public HiddenFrameManager(int size) {
		this.size = (byte) size;
		available = this.size;
		locked = new Hashtable();
		frames = new int[this.size];
		for (int i=0; i<size; i++) frames[i] = 0;
		TCAAgent.getAgent().getSessionsStore().addListener(this);
	}
	
	/**
	 * Reserving does not decrement available; that happens only when a matching "new" or local
	 * "join" arrives. Until then the reserved frame is held in locked and handed to no one else.
	 */
	public String getFrame(int aid) { //returns null if all frames are occupied or reserved
		if (available <= locked.size()) return null;
		// the frame at the pointer may have been taken or reserved since the pointer moved onto it
		if (frames[pointer] != 0 || locked.contains("frm" + pointer)) movePointer();
		String id = "frm" + pointer;
		movePointer();
		locked.put(new Integer(aid),id);
		return id;
	}
	
	public void stateChanged(String type, Object o) {
		int i;
		if (type.equals("new")) {
			Hashtable s = ((Session) ((Object[])o)[0]);
			Integer aid = (Integer) s.get("AID");
			if (aid == null) return;
			String frame = (String) locked.remove(aid);
			if (frame == null) return;
			// The index follows the "frm" prefix, e.g. "frm3" gives 3.
			i = Integer.parseInt(frame.substring(3));
			frames[i] = ((Integer) s.get("SID")).intValue();
			available--;
			return;
		}
		
		if (type.equals("join")) {
			Object[] oa = (Object[]) o;
			Hashtable s = (Session) oa[0];
			// Only the local user's joins occupy a frame.
			if  (oa[1] != TCAAgent.getAgent().getUsersStore().getLocalUser()) return;
			Integer aid = (Integer) s.get("AID");
			if (aid == null) return;
			String frame = (String) locked.remove(aid);
			if (frame == null) return;
			i = Integer.parseInt(frame.substring(3));
			frames[i] = ((Integer) s.get("SID")).intValue();
			available--;
			return;
		}
		
		if (type.equals("leave")) {
			Object[] oa = (Object[]) o;
			Hashtable s = (Session) oa[0];
			if  (oa[1] != TCAAgent.getAgent().getUsersStore().getLocalUser()) return;
			int sid = ((Integer) s.get("SID")).intValue();
			// Frees every frame holding this SID.
			for (int j=0;j<size;j++) {
				if (frames[j] == sid) {
					frames[j] = 0; 
					available++;
				}
			}
			return;
		}
		
		if (type.equals("remove")) {
			Hashtable s = ((Session) ((Object[])o)[0]);
			int sid = ((Integer) s.get("SID")).intValue();
			for (int j=0;j<size;j++) {
				if (frames[j] == sid) {
					frames[j] = 0; 
					available++;
				}
			}
			return;
		}
	}
	
	/**
	 * Steps circularly at most size times to the next frame that is neither occupied nor reserved.
	 * If none is, the pointer ends where it started.
	 */
	private void movePointer() {
		byte p = 0;
		while (p<size) {
			pointer = (byte) ((pointer + 1) % size);
			if (frames[pointer] == 0 && !locked.contains("frm" + pointer)) return;	
			p++;		
		}
	}
}
