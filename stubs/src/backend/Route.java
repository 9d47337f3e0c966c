// One path of the backend stand-in: answers a parsed JSON request with a JSON reply.
package backend;

import org.json.JSONObject;

interface Route {
	JSONObject answer(JSONObject req) throws Exception;
}
