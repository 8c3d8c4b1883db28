/*
 * Exercises FilaNotaHelperImpl.buscaPortalFiscalNFSe against a jMock AcessoService that supplies
 * the logged-in branch. One case gives a branch with no address, and the other gives a branch
 * whose address carries a city IBGE code.
 */
package com.ats.jnfe.view.helper.test;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.jnfe.view.helper.impl.FilaNotaHelperImpl;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.Before;
import org.junit.Test;

public class FilaNotaHelperTest extends TestCase {

	private Mockery mockery;

	private FilaNotaHelperImpl helper;

	private AcessoService<Permissao> acessoService;

	private Filial filialLogada;

	@Before
	public void setUp() {
		// A new Mockery is made per test so expectations never carry over; TestCase runs setUp by
		// name before each test method.
		this.mockery = new Mockery();
		this.helper = new FilaNotaHelperImpl();
		this.acessoService = this.mockery.mock(AcessoService.class);
		this.filialLogada = new Filial();
		this.filialLogada.setId(new Long(1));
		// The mock must be injected before any call to buscaPortalFiscalNFSe.
		this.helper.setAcessoService(this.acessoService);
	}

	@Override
	protected void tearDown() {
		this.mockery.assertIsSatisfied();
	}

	@Test
	public void testBuscaPortalFiscalNFSeCidadeNula() {
		this.mockery.checking(new Expectations() {
			{
				// The branch from setUp has only its id set, so its endereco stays null in this
				// case.
				oneOf(FilaNotaHelperTest.this.acessoService).getFilial();

				this.will(returnValue(FilaNotaHelperTest.this.filialLogada));
			}
		});

		this.helper.buscaPortalFiscalNFSe();
	}

	@Test
	public void testBuscaPortalFiscalNFSeCidade() {
		// Builds the endereco, then cidade chain so the helper can reach a non-null codigoIBGE.
		this.filialLogada.setEndereco(new Endereco());
		this.filialLogada.getEndereco().setCidade(new Cidade());
		this.filialLogada.getEndereco().getCidade().setCodigoIBGE(new Integer(5300108));

		this.mockery.checking(new Expectations() {
			{
				oneOf(FilaNotaHelperTest.this.acessoService).getFilial();

				this.will(returnValue(FilaNotaHelperTest.this.filialLogada));
			}
		});

		this.helper.buscaPortalFiscalNFSe();
	}

}
