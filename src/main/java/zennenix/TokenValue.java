/*
 * Holds one token's type, number and word text; -99 and the empty string are the unset defaults.
 */
package zennenix;

class TokenValue {
		int type = -99;
		int numberValue = -99;
		String wordValue = "";
		
		public String toString() {
			StringBuffer sb = new StringBuffer(20);
			sb.append("Token(");
			sb.append( type);
			sb.append( "/");
			sb.append( numberValue);
			sb.append( "/");
			sb.append( wordValue);
			sb.append(")");
			return sb.toString();
		}
}
