/*
 * Logs, at trace level, the answers of the NF-e web services (the status, the reason and the XML
 * received) and of the NFS-e city halls (the messages and the XML received).
 */
package com.ats.jnfe.util;

import com.ats.jnfe.pojo.auxiliar.Retorno;
import com.ats.nfse.pojo.auxiliar.RetornoNfse;

import org.slf4j.Logger;

public final class NFeLogUtil {

	private NFeLogUtil() {
	}

	public static void traceDump(Logger logger, String descricao, Retorno retorno) {
		if (!logger.isTraceEnabled()) {
			return;
		}
		if (retorno == null) {
			logger.trace("{}: sem retorno", descricao);
		} else {
			logger.trace("{}: {} - {}\n{}", new Object[] { descricao, retorno.getCStat(), retorno.getXMotivo(), retorno.getXmlRecebido() });
		}
	}

	public static void traceDump(Logger logger, String descricao, RetornoNfse<?> retorno) {
		if (!logger.isTraceEnabled()) {
			return;
		}
		if (retorno == null) {
			logger.trace("{}: sem retorno", descricao);
		} else {
			logger.trace("{}: {}\n{}", new Object[] { descricao, retorno.getMensagens(), retorno.getXml() });
		}
	}
}
