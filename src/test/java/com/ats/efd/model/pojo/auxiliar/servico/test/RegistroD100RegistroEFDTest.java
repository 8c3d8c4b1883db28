/*
 * Builds a D100 record with one value per field and checks it against a fixed pipe-delimited line,
 * so the setter order follows the field order of that line. Enum fields become codes, dates become
 * ddMMyyyy, amounts use a comma with two decimals, and null or empty text becomes an empty field.
 */
package com.ats.efd.model.pojo.auxiliar.servico.test;

import com.ats.efd.model.pojo.auxiliar.servico.RegistroD100RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorFreteD100EFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.framework.util.DateUtil;

import java.math.BigDecimal;

public class RegistroD100RegistroEFDTest extends AbstractRegistroEFDTest<RegistroD100RegistroEFD> {

	/**
	 * Expected line, with a pipe at both ends. The empty slots are the sub-series and the two CTe
	 * keys.
	 */
	private static final String EXEMPLO = "|D100|0|1|FO02|07|00|3||111||12082010|30082010|1||110,00|10,00|0|15,00|100,00|18,00|12,00|33|22|51001|51002|";

	@Override
	public void testGeracao() {
		RegistroD100RegistroEFD dado = new RegistroD100RegistroEFD();
		dado.setIndicadorOperacao(IndicadorOperacaoEFD.ENTRADA);
		dado.setIndicadorEmitente(IndicadorEmitenteEFD.TERCEIRO);
		dado.setCodigoParticipante("FO02");
		dado.setModelo("07");
		dado.setSituacao(SituacaoDocumentoFiscalEFD.REGULAR);
		dado.setSerie("3");
		dado.setSubSerie("");
		dado.setNumeroDocumento(111L);
		dado.setChaveCTe(null);
		// Parsed from dd/MM/yyyy and expected back as 12082010, without separators.
		dado.setDataEmissao(DateUtil.stringParaData("12/08/2010"));
		dado.setDataEntradaSaida(DateUtil.stringParaData("30/08/2010"));
		dado.setTipoCTe(1);
		dado.setChaveCTeReferenciado(null);
		// BigDecimal.valueOf(110) has scale zero, yet the expected field is 110,00, so generation
		// pads the value to two decimals.
		dado.setValorTotal(BigDecimal.valueOf(110));
		dado.setTotalDesconto(BigDecimal.valueOf(10));
		dado.setTipoFrete(IndicadorFreteD100EFD.TERCEIRO);
		dado.setValorServico(BigDecimal.valueOf(15));
		dado.setValorBaseIcms(BigDecimal.valueOf(100));
		dado.setValorIcms(BigDecimal.valueOf(18));
		dado.setValorNaoTributado(BigDecimal.valueOf(12));
		dado.setCodigoInformacaoComplementar("33");
		dado.setCodigoContaContabil("22");
		dado.setCodigoMunicipioOrigem("51001");
		dado.setCodigoMunicipioDestino("51002");
		
		assertGeracao(EXEMPLO, dado);
	}

}
