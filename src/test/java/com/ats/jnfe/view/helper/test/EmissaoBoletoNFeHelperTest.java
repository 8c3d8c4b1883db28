/*
 * Exercises EmissaoBoletoNFeHelperImpl.inicializa with jMock mocks of the branch parameters, the
 * access service and DocumentoSaidaBO: a document without closing, loaded after one with
 * receivables, leaves no receivables to issue boletos for.
 */
package com.ats.jnfe.view.helper.test;

import com.ats.documentofiscal.config.ParametroBoletoNFe;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.SimNaoPerguntar;
import com.ats.jnfe.view.helper.impl.EmissaoBoletoNFeHelperImpl;

import java.util.ArrayList;
import java.util.Collections;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class EmissaoBoletoNFeHelperTest extends TestCase {

	/**
	 * The helper starts with one leftover receivable from an earlier document. Loading document 2,
	 * which has no closing, must leave the list empty.
	 */
	@SuppressWarnings("unchecked")
	public void testDocumentoSemEncerramentoNaoHerdaOsReceberDoAnterior() {
		Mockery mockery = new Mockery();
		final ParametroBoletoNFe parametros = mockery.mock(ParametroBoletoNFe.class);
		final AcessoService<Permissao> acessoService = mockery.mock(AcessoService.class);
		final DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO = mockery.mock(DocumentoSaidaBO.class);
		EmissaoBoletoNFeHelperImpl helper = new EmissaoBoletoNFeHelperImpl();
		helper.setParametroBoletoNFe(parametros);
		helper.setAcessoService(acessoService);
		helper.setDocumentoSaidaBO(documentoSaidaBO);
		// The list is wrapped in an ArrayList so that it can be changed in place; the singleton
		// list alone cannot be.
		helper.setDocumentos(new ArrayList<DocumentoReceber>(Collections.singletonList(new DocumentoReceber())));

		mockery.checking(new Expectations() {

			{
				allowing(acessoService).getFilial();
				// Both flags answer NAO when called with a null branch. The catch-all
				// allowing(parametros) is declared after them, and it lets any other parameter
				// call through with jMock's default result.
				allowing(parametros).getEmiteAoFaturar(null); will(returnValue(SimNaoPerguntar.NAO));
				allowing(parametros).getEnviaEmail(null); will(returnValue(SimNaoPerguntar.NAO));
				allowing(parametros);
				// The loaded document is a fresh DocumentoSaida, so it carries no closing and no
				// receivables.
				oneOf(documentoSaidaBO).buscaPeloId(2L); will(returnValue(new DocumentoSaida()));
			}
		});

		// The id must be set before inicializa, which loads the document by it.
		helper.setDocumentoSaidaId(2L);
		helper.inicializa();
		assertTrue("Ficaram os a receber do documento anterior.", helper.getDocumentos().isEmpty());
	}
}
