/*
 * Marks the getter of a field of a fiscal file record. posicaoInicial orders the fields: in the
 * delimited SPED layouts it is the field number (the record code is field 1), in the fixed-width
 * Sintegra layout it is the first column, with posicaoFinal the last one and tamanho the width.
 * tamanhoMaximo is the longest text a delimited field takes, and decimais the decimal places of a
 * number.
 */
package com.ats.arquivofiscal.model.pojo.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CampoArquivoFiscal {

	int posicaoInicial();

	int posicaoFinal() default 0;

	int tamanho() default 0;

	int tamanhoMaximo() default 0;

	int decimais() default 0;

}
