/*
 * Enumerates the agentType of agent descriptors, filtered by license status. With any status other
 * than 63, only descriptors whose getAllowPlay() is false are returned. If reading the status
 * fails, it stays 1 and that filter applies.
 */
package zennenix.play;

import zennenix.hecke.License;

import java.security.SignatureException;
import java.util.Enumeration;
import java.util.ResourceBundle;

class AgentEnumeration
  implements Enumeration
{
  static ResourceBundle bundle=ResourceBundle.getBundle("zennenix.play.Res");
  private AgentDescriptor[] agents;
  private int agentType=1;
  private int index=0;

  AgentEnumeration(AgentDescriptor[] descrs)
  {
    agents=descrs;
    try
    {
      agentType=License.getInstance().getStatus();
    }
    catch (SignatureException ex)
    {
      GameSettings.log.error("AgentEnumeration", ex);
    }
  }

  public boolean hasMoreElements()
  {
    // with status 63 every agent is enumerated
    if (agentType==63)
      return index<agents.length;
    // This advances the shared index to the next eligible descriptor, so call it before every
    // nextElement.
    for (; index<agents.length; index++)
      if ((agents[index].getAllowPlay()==false))
        return true;
    return false;
  }

  public Object nextElement()
  {
    while (agentType!=63 && agents[index].getAllowPlay()==true)
      index++;
    return (Object)agents[index++].agentType;
  }
}
