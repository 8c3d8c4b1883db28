/*
 * First message of the NF-e client: it joins the task whose number the screen handed to it.
 */
package com.ats.jnfe.applet.protocol.command;

public class InicioNFeMensagem extends AbstractNFeMensagem {

	private static final long serialVersionUID = 1832706373913022580L;

}
