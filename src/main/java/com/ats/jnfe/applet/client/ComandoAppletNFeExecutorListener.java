/*
 * What the NF-e client window does as the commands of its task arrive: the end of the task, a
 * fatal error, the certificate setup and messages for the user.
 */
package com.ats.jnfe.applet.client;

import com.ats.framework.util.ListaMensagens;

public interface ComandoAppletNFeExecutorListener {

	void execucaoFinalizada();

	void erroFatal(Exception ex);

	void invocadoDialogoConfiguracaoCertificado();

	void mensagem(ListaMensagens listaMsg);

}
