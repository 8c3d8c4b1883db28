/*
 * Checks that generating the chart-of-accounts content adds exactly one Registro0500 record when
 * two records of different types refer to the same account code. setUp builds the service with a
 * jMock stub of ContaContabilBO. testGeraConteudo fills a content object with an A170 record, a
 * 1900 record, a SPED parameter set and a filter, then runs geraConteudo and counts the 0500
 * records in the content's register list.
 */
package com.ats.efd.contribuicao.service.conteudo.abertura.test;

import com.ats.basico.model.bo.ContaContabilBO;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.NaturezaContaContabil;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0500RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.outro.Registro1900RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss.RegistroA170RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.efd.contribuicao.service.conteudo.abertura.PlanoContasConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.CodigoNaturezaContaEFD;
import com.ats.efd.service.config.auxiliar.ParametroGeralSped;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class PlanoContasConteudoArquivoEFDContribuicaoServiceTest extends
		TestCase {

	private Mockery mockery;
	
	private PlanoContasConteudoArquivoEFDContribuicaoService service;
	private ContaContabilBO<ContaContabil> contaContabilBO;
	
	protected void setUp() throws Exception {
		super.setUp();
		
		mockery = new Mockery();
		
		service = new PlanoContasConteudoArquivoEFDContribuicaoService();
		
		// The mock must be injected before geraConteudo runs, because every account lookup made
		// during the test goes through it.
		contaContabilBO = mockery.mock(ContaContabilBO.class);
		
		service.setContaContabilBO(contaContabilBO);
		
		
	}
	
	public void testGeraConteudo(){
		
		ConteudoArquivoEFDContribuicao conteudo = new ConteudoArquivoEFDContribuicao();
		
		
		// A single active account at level 2 whose code "1.01" is the key the stub answers to in
		// lookupPorChave.
		final ContaContabil conta = new ContaContabil();
		conta.setAtivo(true);
		conta.setCodigo("1.01");
		conta.setCodigoReduzido(101);
		conta.setDescricao("Saída");
		conta.setNatureza(NaturezaContaContabil.CREDITO);
		conta.setNivel(2);
		
		// Both the A170 and the 1900 record carry the same code "1.01", so one 0500 is expected
		// rather than one per referencing record.
		RegistroA170RegistroEFDContribuicao regA170 = new RegistroA170RegistroEFDContribuicao();
		regA170.setCodContaContabil(conta.getCodigo());
		conteudo.getRegistros().add(regA170);
		
		Registro1900RegistroEFDContribuicao reg1900 = new Registro1900RegistroEFDContribuicao();
		reg1900.setCodigoContaContabil(conta.getCodigo());
		conteudo.getRegistros().add(reg1900);
		
		ParametroSpedLivrosFiscais config = new ParametroSpedLivrosFiscais();
		config.setGeral(new ParametroGeralSped());
		// The parameters are keyed by their own class in the content's context map and hold only
		// an empty general section.
		conteudo.getContexto().put(ParametroSpedLivrosFiscais.class,config);

		conteudo.setFiltro(new ArquivoEFDContribuicaoFilter());
		Filial filial = new Filial();
		filial.setRegimeTributario(RegimeTributario.LUCRO_PRESUMIDO);
		conteudo.getFiltro().setMatriz(filial);
		
		
		// Stubs declared with allowing accept any number of calls, including none, and
		// mockery.assertIsSatisfied is never called, so the test checks only the output records,
		// not how often the BO is queried.
		mockery.checking(new Expectations(){{
			
			allowing(contaContabilBO).lookupPorChave(conta.getCodigo());
			will(returnValue(conta));
			
			allowing(contaContabilBO).isContaAnalitica(conta);
			will(returnValue(true));
			
			
		}});
		
		
		// The service writes its output into the same register list that already holds the A170
		// and 1900 inputs, which is why the loop below filters by type.
		service.geraConteudo(conteudo);
		
		List<Registro0500RegistroEFDContribuicao> registros0500 = new ArrayList<Registro0500RegistroEFDContribuicao>();
		
		for(AbstractRegistroEFDContribuicao regEFD : conteudo.getRegistros()){
			if(regEFD instanceof Registro0500RegistroEFDContribuicao){
				registros0500.add((Registro0500RegistroEFDContribuicao)regEFD);
			}
		}
		
		// Passing two references to one code and expecting a count of 1 shows that duplicate
		// account codes collapse into a single 0500.
		assertEquals(1, registros0500.size());
		
	}
	
	
	/**
	 * A debit-nature account is reported in 0500 as an asset account, a credit-nature one as a
	 * liability account.
	 */
	public void testGeraConteudoNaturezaConta(){
		ConteudoArquivoEFDContribuicao conteudo = new ConteudoArquivoEFDContribuicao();
		final ContaContabil debito = new ContaContabil();
		debito.setAtivo(true);
		debito.setCodigo("1.01");
		debito.setCodigoReduzido(101);
		debito.setDescricao("Caixa");
		debito.setNatureza(NaturezaContaContabil.DEBITO);
		debito.setNivel(2);
		final ContaContabil credito = new ContaContabil();
		credito.setAtivo(true);
		credito.setCodigo("2.01");
		credito.setCodigoReduzido(201);
		credito.setDescricao("Fornecedores");
		credito.setNatureza(NaturezaContaContabil.CREDITO);
		credito.setNivel(2);
		RegistroA170RegistroEFDContribuicao regDebito = new RegistroA170RegistroEFDContribuicao();
		regDebito.setCodContaContabil(debito.getCodigo());
		conteudo.getRegistros().add(regDebito);
		RegistroA170RegistroEFDContribuicao regCredito = new RegistroA170RegistroEFDContribuicao();
		regCredito.setCodContaContabil(credito.getCodigo());
		conteudo.getRegistros().add(regCredito);
		ParametroSpedLivrosFiscais config = new ParametroSpedLivrosFiscais();
		config.setGeral(new ParametroGeralSped());
		conteudo.getContexto().put(ParametroSpedLivrosFiscais.class,config);
		conteudo.setFiltro(new ArquivoEFDContribuicaoFilter());
		Filial filial = new Filial();
		filial.setRegimeTributario(RegimeTributario.LUCRO_PRESUMIDO);
		conteudo.getFiltro().setMatriz(filial);
		mockery.checking(new Expectations(){{
			allowing(contaContabilBO).lookupPorChave(debito.getCodigo());
			will(returnValue(debito));
			allowing(contaContabilBO).lookupPorChave(credito.getCodigo());
			will(returnValue(credito));
			allowing(contaContabilBO).isContaAnalitica(with(any(ContaContabil.class)));
			will(returnValue(true));
		}});

		service.geraConteudo(conteudo);

		Map<String, CodigoNaturezaContaEFD> naturezas = new HashMap<String, CodigoNaturezaContaEFD>();
		for(AbstractRegistroEFDContribuicao regEFD : conteudo.getRegistros()){
			if(regEFD instanceof Registro0500RegistroEFDContribuicao){
				Registro0500RegistroEFDContribuicao reg0500 = (Registro0500RegistroEFDContribuicao)regEFD;
				naturezas.put(reg0500.getCodigoConta(), reg0500.getCodigoNaturezaConta());
			}
		}
		assertEquals(CodigoNaturezaContaEFD.CONTAS_ATIVO, naturezas.get(debito.getCodigo()));
		assertEquals(CodigoNaturezaContaEFD.CONTAS_PASSIVO, naturezas.get(credito.getCodigo()));
	}
	
}
