// A refusal of the backend stand-in: answered as {"rc": rc, "msg": msg}.
package backend;

class Refused extends RuntimeException {
	final String rc, msg;

	Refused(String rc, String msg) {
		super(msg);
		this.rc = rc;
		this.msg = msg;
	}
}
