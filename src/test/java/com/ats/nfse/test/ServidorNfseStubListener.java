/*
 * Starts, before the tests of the run, the stand-in of the NFS-e servers (stubs/com/ats/stub/nfse)
 * on a free port of this machine and points at it the settings that the program reads: the MIGRATE
 * reception's WSDL and every city hall's endpoint, unless the run already sets them.
 */
package com.ats.nfse.test;

import com.ats.migrate.binding.ws.Recepcao;
import com.ats.nfse.pojo.enumeration.MunicipioNfse;
import com.ats.stub.nfse.ServidorNfseStub;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class ServidorNfseStubListener extends RunListener {

	@Override
	public void testRunStarted(Description description) throws Exception {
		if (System.getProperty(Recepcao.CONFIGURACAO_ENDERECO) != null) {
			return;
		}
		String endereco = "http://localhost:" + ServidorNfseStub.inicia(0).getPorta();
		System.setProperty(Recepcao.CONFIGURACAO_ENDERECO, endereco + "/migrate/recepcao?wsdl");
		for (MunicipioNfse municipio : MunicipioNfse.values()) {
			for (String ambiente : new String[] { "HOMOLOGACAO", "PRODUCAO" }) {
				System.setProperty(MunicipioNfse.PREFIXO_CONFIGURACAO + municipio + "." + ambiente + ".endpoint", endereco + "/nfse/" + municipio);
			}
		}
	}
}
