/*
 * A record of the EFD Contribuições that carries PIS of an operation: its CST, rate, nature of the
 * revenue and amount. The assessment groups the revenues exempt or at zero rate (CST 04 to 09) of
 * these records into M400/M410, and the taxed ones into M210.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar;

import java.math.BigDecimal;

public interface RegistroPisAliquotaZero {

	String getCstPis();

	BigDecimal getAliquotaPis();

	/**
	 * @return código da natureza da receita (tabelas 4.3.10 a 4.3.16)
	 */
	String getNaturezaReceita();

	/**
	 * @return código NCM (ou NBS) da classificação fiscal do item
	 */
	String getClassificacaoFiscal();

	/**
	 * @return valor da operação que compõe a receita
	 */
	BigDecimal getValorTotalMovimento();

}
