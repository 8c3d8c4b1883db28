/*
 * Checks that generating the apuracao content totals the C170 items into one M200 record, compared
 * with PIS sums, and one M600 record, compared with COFINS sums, first for a cumulative and then
 * for a non-cumulative period. setUp injects a jMock stub of ClassificacaoFiscalBO into the
 * service. testGeraConteudo builds two C170 items with bases 40 and 80 under a shared C100/C010
 * parent chain and runs geraConteudo on a separate content object for each regime. It then scans
 * each register list for the M200 and M600 and compares their totals at scale 2.
 */
package com.ats.efd.contribuicao.service.conteudo.apuracao.contribuicao.credito.test;

import com.ats.basico.model.bo.itemestoque.ClassificacaoFiscalBO;
import com.ats.basico.model.pojo.DCTFPisCofins;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.PisCofins;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM200RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM400RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM410RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM600RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito.RegistroM810RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC010RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria.RegistroC170RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IncidenciaTributariaPeriodoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorApuracaoContribuicaoCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.NaturezaPessoaJuridicaEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.efd.contribuicao.service.conteudo.apuracao.contribuicao.credito.ConteudoApuracaoConteudoArquivoEFDContribuicaoService;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.PeriodoApuracaoIpiEFD;
import com.ats.efd.model.pojo.enumeration.SimNaoEFD;
import com.ats.efd.service.config.auxiliar.ParametroGeralSped;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ConteudoApuracaoConteudoArquivoEFDContribuicaoServiceTest
		extends TestCase {

	
	private Mockery mockery;

	private ConteudoApuracaoConteudoArquivoEFDContribuicaoService service;
	
	/**
	 * Stubbed so the service can turn the NCM code stored on each C170 into the
	 * ClassificacaoFiscal that carries the PIS and COFINS DCTF entries.
	 */
	private ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO;
	
	protected void setUp() throws Exception {
		super.setUp();
		
		mockery = new Mockery();
		
		service = new ConteudoApuracaoConteudoArquivoEFDContribuicaoService();
		
		classificacaoFiscalBO = mockery.mock(ClassificacaoFiscalBO.class);
		
		service.setClassificacaoFiscalBO(classificacaoFiscalBO);
		
	}
	
	public void testGeraConteudo(){
		
		ConteudoArquivoEFDContribuicao conteudoCumulativo = new ConteudoArquivoEFDContribuicao();
		
		DCTFPisCofins dctfPis = new DCTFPisCofins();
		dctfPis.setCodigoReceita("8109/10");
		dctfPis.setPisCofins(PisCofins.PIS);
		
		DCTFPisCofins dctfCofins = new DCTFPisCofins();
		dctfCofins.setCodigoReceita("8645/01");
		dctfCofins.setPisCofins(PisCofins.COFINS);
		
		// Shared by both C170 factories and returned by the stubbed lookup for its NCM, so every
		// item resolves to the same PIS and COFINS DCTF entries.
		ClassificacaoFiscal classificacaoFiscal = new ClassificacaoFiscal();
		classificacaoFiscal.setCodigoNcm("85171231");
		classificacaoFiscal.setDctfCofins(dctfCofins);
		classificacaoFiscal.setDctfPis(dctfPis);
		
		// Only the C170 items go into the register list. The C100 and C010 are reached solely
		// through registroPai, so each item carries its parent chain: model 55, an output
		// operation and the individualized NF-e/ECF indicator.
		RegistroC010RegistroEFDContribuicao regC010 = new RegistroC010RegistroEFDContribuicao();
		regC010.setIndicadorApuracaoContribuicaoCredito(IndicadorApuracaoContribuicaoCreditoEFDContribuicao.BASE_REGISTRO_INDIVIDUALIZADO_NFE_ECF);
		
		RegistroC100RegistroEFDContribuicao regC100 = new RegistroC100RegistroEFDContribuicao();
		regC100.setRegistroPai(regC010);
		regC100.setModelo("55");
		regC100.setIndicadorOperacao(IndicadorOperacaoEFD.SAIDA);
		
		conteudoCumulativo.getRegistros().addAll(criaRegC170Cumulativo(regC100, classificacaoFiscal));

		ParametroSpedLivrosFiscais config = new ParametroSpedLivrosFiscais();
		config.setGeral(new ParametroGeralSped());
		conteudoCumulativo.getContexto().put(ParametroSpedLivrosFiscais.class,config);

		
		// The filter's regime is what separates the two runs: this one is cumulative and the
		// second is non-cumulative, both for a general legal entity under lucro presumido.
		ArquivoEFDContribuicaoFilter filtro = new ArquivoEFDContribuicaoFilter();
		filtro.setIncidenciaTributariaPeriodo(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_CUMULATIVO);
		filtro.setNaturezaPessoaJuridica(NaturezaPessoaJuridicaEFDContribuicao.PESSOA_JURIDICA_GERAL);
		conteudoCumulativo.setFiltro(filtro);
		Filial filial = new Filial();
		filial.setRegimeTributario(RegimeTributario.LUCRO_PRESUMIDO);
		conteudoCumulativo.getFiltro().setMatriz(filial);

		// The allowing expectation stays active for the rest of the test, so it also answers the
		// lookups of the second geraConteudo call.
		mockery.checking(new Expectations(){{
			allowing(classificacaoFiscalBO).buscaPorCodigoClassificacao(classificacaoFiscal.getCodigoNcm());
			will(returnValue(classificacaoFiscal));
		}});

		service.geraConteudo(conteudoCumulativo);
		
		// Initialised to empty records so that, if the service produces no M200 or M600, the
		// assertions fail on the comparison instead of on a null variable. If several are
		// produced, the last one in list order is the one checked.
		RegistroM200RegistroEFDContribuicao regM200 = new RegistroM200RegistroEFDContribuicao();
		RegistroM600RegistroEFDContribuicao regM600 = new RegistroM600RegistroEFDContribuicao();

		for(AbstractRegistroEFDContribuicao regEFD : conteudoCumulativo.getRegistros()){
			
			if(regEFD instanceof RegistroM200RegistroEFDContribuicao){
				regM200 = (RegistroM200RegistroEFDContribuicao)regEFD;
			}else if(regEFD instanceof RegistroM600RegistroEFDContribuicao){
				regM600 = (RegistroM600RegistroEFDContribuicao)regEFD;
			}
		}
		
		// Expected PIS: bases 40 + 80 = 120 at 0.65% give 0.78, which also equals the items' value
		// fields 0.26 + 0.52. new BigDecimal(0.78) is not exact, so setScale(2, HALF_UP) is needed
		// to get exactly 0.78. BigDecimal.equals also compares scale, so the service's totals must
		// have scale 2 to match.
		assertEquals(new BigDecimal(0.78).setScale(2, RoundingMode.HALF_UP),regM200.getValorContribuicaoCumulativaRecPag());
		assertEquals(new BigDecimal(0.78).setScale(2, RoundingMode.HALF_UP),regM200.getValorTotalContribuicaoCumulativa());
		assertEquals(new BigDecimal(0.78).setScale(2, RoundingMode.HALF_UP),regM200.getValorTotalContribuicaoRecPag());
		
		// Expected COFINS: 120 at 3% gives 3.60, which matches the items' value fields 1.20 +
		// 2.40.
		assertEquals(new BigDecimal(3.6).setScale(2, RoundingMode.HALF_UP),regM600.getValorContribuicaoCumulativaRecPag());
		assertEquals(new BigDecimal(3.6).setScale(2, RoundingMode.HALF_UP),regM600.getValorContribuicaoCumulativa());
		assertEquals(new BigDecimal(3.6).setScale(2, RoundingMode.HALF_UP),regM600.getValorTotalContribuicaoRecPag());
		
		
		// A separate content object keeps the first run's M200 and M600 out of this run's register
		// list.
		ConteudoArquivoEFDContribuicao conteudoNaoCumulativo = new ConteudoArquivoEFDContribuicao();
		
		// Reuses regC100 and the same classification, so the two runs differ only in the items'
		// rates and the filter's regime.
		conteudoNaoCumulativo.getRegistros().addAll(criaRegC170NaoCumulativo(regC100, classificacaoFiscal));
		
		ArquivoEFDContribuicaoFilter filtroNaoCumulativo = new ArquivoEFDContribuicaoFilter();
		filtroNaoCumulativo.setIncidenciaTributariaPeriodo(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_NAO_CUMULATIVO);
		filtroNaoCumulativo.setNaturezaPessoaJuridica(NaturezaPessoaJuridicaEFDContribuicao.PESSOA_JURIDICA_GERAL);
		conteudoNaoCumulativo.setFiltro(filtroNaoCumulativo);
		Filial filialNaoCumulativo = new Filial();
		filialNaoCumulativo.setRegimeTributario(RegimeTributario.LUCRO_PRESUMIDO);
		conteudoNaoCumulativo.getFiltro().setMatriz(filialNaoCumulativo);
		
		service.geraConteudo(conteudoNaoCumulativo);
		
		RegistroM200RegistroEFDContribuicao regM200NaoCumulativo = new RegistroM200RegistroEFDContribuicao();
		RegistroM600RegistroEFDContribuicao regM600NaoCumulativo = new RegistroM600RegistroEFDContribuicao();
		
		for(AbstractRegistroEFDContribuicao regEFD : conteudoNaoCumulativo.getRegistros()){
			
			if(regEFD instanceof RegistroM200RegistroEFDContribuicao){
				regM200NaoCumulativo = (RegistroM200RegistroEFDContribuicao)regEFD;
			}else if(regEFD instanceof RegistroM600RegistroEFDContribuicao){
				regM600NaoCumulativo = (RegistroM600RegistroEFDContribuicao)regEFD;
			}
		}
		
		// Expected PIS here is 120 × 1.65% = 1.98, while the items' PIS value fields still add up
		// to 0.26 + 0.52 = 0.78. This assertion therefore holds only if the totals follow base and
		// rate rather than those value fields.
		assertEquals(new BigDecimal(1.98).setScale(2, RoundingMode.HALF_UP),regM200NaoCumulativo.getValorContribuicaoNaoCumulativa());
		assertEquals(new BigDecimal(1.98).setScale(2, RoundingMode.HALF_UP),regM200NaoCumulativo.getValorContribuicaoNaoCumulativaRecPag());
		assertEquals(new BigDecimal(1.98).setScale(2, RoundingMode.HALF_UP),regM200NaoCumulativo.getValorTotalContribuicaoNaoCumulativa());
		
		// Likewise, expected COFINS is 120 × 7.6% = 9.12, against 1.20 + 2.40 = 3.60 in the items'
		// value fields.
		assertEquals(new BigDecimal(9.12).setScale(2, RoundingMode.HALF_UP),regM600NaoCumulativo.getValorContribuicaoNaoCumulativa());
		assertEquals(new BigDecimal(9.12).setScale(2, RoundingMode.HALF_UP),regM600NaoCumulativo.getValorContribuicaoNaoCumulativaRecPag());
		assertEquals(new BigDecimal(9.12).setScale(2, RoundingMode.HALF_UP),regM600NaoCumulativo.getValorTotalContribuicaoNaoCumulativa());
			
	}
	
	
	/**
	 * Items whose COFINS bases (20 and 40) differ from their PIS bases (40 and 80): M600 follows the COFINS bases, 60 at
	 * 3% giving 1.80, while M200 keeps the PIS bases, 120 at 0.65% giving 0.78.
	 */
	public void testGeraConteudoM600PelaBaseDaCofins() {
		ClassificacaoFiscal classificacaoFiscal = new ClassificacaoFiscal();
		classificacaoFiscal.setCodigoNcm("85171231");
		RegistroC010RegistroEFDContribuicao regC010 = new RegistroC010RegistroEFDContribuicao();
		regC010.setIndicadorApuracaoContribuicaoCredito(IndicadorApuracaoContribuicaoCreditoEFDContribuicao.BASE_REGISTRO_INDIVIDUALIZADO_NFE_ECF);
		RegistroC100RegistroEFDContribuicao regC100 = new RegistroC100RegistroEFDContribuicao();
		regC100.setRegistroPai(regC010);
		regC100.setModelo("55");
		regC100.setIndicadorOperacao(IndicadorOperacaoEFD.SAIDA);
		ConteudoArquivoEFDContribuicao conteudo = new ConteudoArquivoEFDContribuicao();
		for (RegistroC170RegistroEFDContribuicao reg : criaRegC170Cumulativo(regC100, classificacaoFiscal)) {
			reg.setValorBaseCofins(reg.getValorBasePis() / 2);
			conteudo.getRegistros().add(reg);
		}
		ParametroSpedLivrosFiscais config = new ParametroSpedLivrosFiscais();
		config.setGeral(new ParametroGeralSped());
		conteudo.getContexto().put(ParametroSpedLivrosFiscais.class, config);
		ArquivoEFDContribuicaoFilter filtro = new ArquivoEFDContribuicaoFilter();
		filtro.setIncidenciaTributariaPeriodo(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_CUMULATIVO);
		filtro.setNaturezaPessoaJuridica(NaturezaPessoaJuridicaEFDContribuicao.PESSOA_JURIDICA_GERAL);
		conteudo.setFiltro(filtro);
		Filial filial = new Filial();
		filial.setRegimeTributario(RegimeTributario.LUCRO_PRESUMIDO);
		conteudo.getFiltro().setMatriz(filial);
		mockery.checking(new Expectations(){{
			allowing(classificacaoFiscalBO).buscaPorCodigoClassificacao(classificacaoFiscal.getCodigoNcm());
			will(returnValue(classificacaoFiscal));
		}});

		service.geraConteudo(conteudo);

		BigDecimal pis = null, cofins = null;
		for (AbstractRegistroEFDContribuicao regEFD : conteudo.getRegistros()) {
			if (regEFD instanceof RegistroM200RegistroEFDContribuicao) {
				pis = ((RegistroM200RegistroEFDContribuicao) regEFD).getValorTotalContribuicaoCumulativa();
			} else if (regEFD instanceof RegistroM600RegistroEFDContribuicao) {
				cofins = ((RegistroM600RegistroEFDContribuicao) regEFD).getValorContribuicaoCumulativa();
			}
		}
		assertEquals(new BigDecimal("0.78"), pis);
		assertEquals(new BigDecimal("1.80"), cofins);
	}

	/**
	 * Zero-rate revenue (CST 06) of two naturezas in one CST gives one M400 with both M410 lines,
	 * and an item whose PIS CST (49) does not qualify still brings its COFINS revenue to M810.
	 */
	public void testGeraConteudoM400M800VariasNaturezas() {
		ConteudoArquivoEFDContribuicao conteudo = new ConteudoArquivoEFDContribuicao();
		conteudo.getRegistros().add(criaRegC170AliquotaZero("06", "06", "101", 40));
		conteudo.getRegistros().add(criaRegC170AliquotaZero("06", "06", "102", 80));
		conteudo.getRegistros().add(criaRegC170AliquotaZero("49", "06", "103", 20));
		ParametroSpedLivrosFiscais config = new ParametroSpedLivrosFiscais();
		config.setGeral(new ParametroGeralSped());
		conteudo.getContexto().put(ParametroSpedLivrosFiscais.class, config);
		ArquivoEFDContribuicaoFilter filtro = new ArquivoEFDContribuicaoFilter();
		filtro.setIncidenciaTributariaPeriodo(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_CUMULATIVO);
		filtro.setNaturezaPessoaJuridica(NaturezaPessoaJuridicaEFDContribuicao.PESSOA_JURIDICA_GERAL);
		filtro.setGerarM400_M410_M800_M810(true);
		conteudo.setFiltro(filtro);

		service.geraConteudo(conteudo);

		int m400 = 0, m410 = 0, m810 = 0;
		BigDecimal totalM810 = BigDecimal.ZERO;
		for (AbstractRegistroEFDContribuicao regEFD : conteudo.getRegistros()) {
			if (regEFD instanceof RegistroM400RegistroEFDContribuicao) {
				m400++;
			} else if (regEFD instanceof RegistroM410RegistroEFDContribuicao) {
				m410++;
			} else if (regEFD instanceof RegistroM810RegistroEFDContribuicao) {
				m810++;
				totalM810 = totalM810.add(((RegistroM810RegistroEFDContribuicao) regEFD).getTotalReceitaBruta());
			}
		}
		assertEquals(1, m400);
		assertEquals(2, m410);
		assertEquals(3, m810);
		assertEquals(0, new BigDecimal(140).compareTo(totalM810));
	}

	private RegistroC170RegistroEFDContribuicao criaRegC170AliquotaZero(String cstPis, String cstCofins, String naturezaReceita, int total) {
		RegistroC170RegistroEFDContribuicao reg = new RegistroC170RegistroEFDContribuicao();
		reg.setCstPis(cstPis);
		reg.setCstCofins(cstCofins);
		reg.setAliquotaPis(BigDecimal.ZERO);
		reg.setAliquotaCofins(BigDecimal.ZERO);
		reg.setNaturezaReceita(naturezaReceita);
		reg.setCodContaContabil("3.01");
		reg.setTotalItem(new BigDecimal(total).setScale(2, RoundingMode.HALF_UP));
		return reg;
	}
	
	
	/**
	 * Builds two output items with totals 40 and 80, CST 01, CFOP 5405 and the cumulative rates
	 * (PIS 0.65, COFINS 3.00). Their stored PIS and COFINS values equal base times rate: 0.26 and
	 * 1.20 for 40, 0.52 and 2.40 for 80.
	 */
	private List<RegistroC170RegistroEFDContribuicao> criaRegC170Cumulativo(RegistroC100RegistroEFDContribuicao registroPai, ClassificacaoFiscal classificacaoFiscal){
		List<RegistroC170RegistroEFDContribuicao> registros = new ArrayList<RegistroC170RegistroEFDContribuicao>();
		
		RegistroC170RegistroEFDContribuicao reg1 = new RegistroC170RegistroEFDContribuicao();
		reg1.setRegistroPai(registroPai);
		reg1.setAliquotaCofins(new BigDecimal(3).setScale(2, RoundingMode.HALF_UP));
		// The double 0.65 is not exact in binary, and rounding to scale 2 makes the rate exactly
		// 0.65.
		reg1.setAliquotaPis(new BigDecimal(0.65).setScale(2, RoundingMode.HALF_UP));
		reg1.setCfop(5405);
		reg1.setClassificacaoFiscal(classificacaoFiscal.getCodigoNcm());
		reg1.setCodigoNatureza("1695112");
		reg1.setCstCofins("01");
		reg1.setCstIcms(60);
		reg1.setCstPis("01");
		reg1.setIndicadorApuracaoIpi(PeriodoApuracaoIpiEFD.MENSAL);
		reg1.setMovimentacaoFisica(SimNaoEFD.SIM);
		reg1.setNaturezaReceita("999");
		// The total item value, the PIS base and the COFINS base are kept equal, so either one can
		// drive the 120 sum used in the expected totals.
		reg1.setTotalItem(new BigDecimal(40).setScale(2, RoundingMode.HALF_UP));
		reg1.setValorBaseCofins(40.0D);
		reg1.setValorBasePis(40.0D);
		reg1.setValorCofins(1.20D);
		reg1.setValorPis(0.26D);
		registros.add(reg1);
		
		RegistroC170RegistroEFDContribuicao reg2 = new RegistroC170RegistroEFDContribuicao();
		reg2.setRegistroPai(registroPai);
		reg2.setAliquotaCofins(new BigDecimal(3).setScale(2, RoundingMode.HALF_UP));
		reg2.setAliquotaPis(new BigDecimal(0.65).setScale(2, RoundingMode.HALF_UP));
		reg2.setCfop(5405);
		reg2.setClassificacaoFiscal(classificacaoFiscal.getCodigoNcm());
		reg2.setCodigoNatureza("1695112");
		reg2.setCstCofins("01");
		reg2.setCstIcms(60);
		reg2.setCstPis("01");
		reg2.setIndicadorApuracaoIpi(PeriodoApuracaoIpiEFD.MENSAL);
		reg2.setMovimentacaoFisica(SimNaoEFD.SIM);
		reg2.setNaturezaReceita("999");
		reg2.setTotalItem(new BigDecimal(80).setScale(2, RoundingMode.HALF_UP));
		reg2.setValorBaseCofins(80.0D);
		reg2.setValorBasePis(80.0D);
		reg2.setValorCofins(2.40D);
		reg2.setValorPis(0.52D);
		registros.add(reg2);
		
		return registros;
		
	}
	
	
	/**
	 * Builds the same two items as criaRegC170Cumulativo except for the rates, PIS 1.65 and COFINS
	 * 7.60. The bases and stored PIS and COFINS values keep the cumulative figures, so those
	 * stored values no longer equal base times rate.
	 */
	private List<RegistroC170RegistroEFDContribuicao> criaRegC170NaoCumulativo(RegistroC100RegistroEFDContribuicao registroPai, ClassificacaoFiscal classificacaoFiscal){
		List<RegistroC170RegistroEFDContribuicao> registros = new ArrayList<RegistroC170RegistroEFDContribuicao>();
		
		RegistroC170RegistroEFDContribuicao reg1 = new RegistroC170RegistroEFDContribuicao();
		reg1.setRegistroPai(registroPai);
		// new BigDecimal(7.6) is inexact as a double, and scale 2 with HALF_UP turns it into
		// exactly 7.60.
		reg1.setAliquotaCofins(new BigDecimal(7.6).setScale(2, RoundingMode.HALF_UP));
		reg1.setAliquotaPis(new BigDecimal(1.65).setScale(2, RoundingMode.HALF_UP));
		reg1.setCfop(5405);
		reg1.setClassificacaoFiscal(classificacaoFiscal.getCodigoNcm());
		reg1.setCodigoNatureza("1695112");
		reg1.setCstCofins("01");
		reg1.setCstIcms(60);
		reg1.setCstPis("01");
		reg1.setIndicadorApuracaoIpi(PeriodoApuracaoIpiEFD.MENSAL);
		reg1.setMovimentacaoFisica(SimNaoEFD.SIM);
		reg1.setNaturezaReceita("999");
		reg1.setTotalItem(new BigDecimal(40).setScale(2, RoundingMode.HALF_UP));
		reg1.setValorBaseCofins(40.0D);
		reg1.setValorBasePis(40.0D);
		reg1.setValorCofins(1.20D);
		reg1.setValorPis(0.26D);
		registros.add(reg1);
		
		RegistroC170RegistroEFDContribuicao reg2 = new RegistroC170RegistroEFDContribuicao();
		reg2.setRegistroPai(registroPai);
		reg2.setAliquotaCofins(new BigDecimal(7.6).setScale(2, RoundingMode.HALF_UP));
		reg2.setAliquotaPis(new BigDecimal(1.65).setScale(2, RoundingMode.HALF_UP));
		reg2.setCfop(5405);
		reg2.setClassificacaoFiscal(classificacaoFiscal.getCodigoNcm());
		reg2.setCodigoNatureza("1695112");
		reg2.setCstCofins("01");
		reg2.setCstIcms(60);
		reg2.setCstPis("01");
		reg2.setIndicadorApuracaoIpi(PeriodoApuracaoIpiEFD.MENSAL);
		reg2.setMovimentacaoFisica(SimNaoEFD.SIM);
		reg2.setNaturezaReceita("999");
		reg2.setTotalItem(new BigDecimal(80).setScale(2, RoundingMode.HALF_UP));
		reg2.setValorBaseCofins(80.0D);
		reg2.setValorBasePis(80.0D);
		reg2.setValorCofins(2.40D);
		reg2.setValorPis(0.52D);
		registros.add(reg2);
		
		return registros;
		
	}
	
	
	
}
