/*
 * Collects ValidationException messages into one ValidationDSL and logs each at warn level. With a
 * positive maximum, reaching that many errors calls validation.valida() at once; otherwise the
 * caller calls valida() when done.
 */
package com.ats.framework.util;

import com.ats.framework.exception.ValidationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidationMulti
{

    private static final Logger logger = LoggerFactory.getLogger(ValidationMulti.class);

    private ValidationDSL validation;

    private int quantidadeErrosRestantes;

    private int maximoErros;

    public ValidationMulti()
    {
	this(0);
    }

    public ValidationMulti(int maximoErros)
    {
	this.validation = new ValidationDSL();
	this.maximoErros = maximoErros;
	this.quantidadeErrosRestantes = maximoErros;
    }

    public ValidationMulti exception(String descricao, ValidationException e)
    {
	logger.warn(descricao, e);
	validation.adiciona(descricao, e.getMensagens());
	incrementaContagem();
	return this;
    }

    public ValidationMulti valida()
    {
	validation.valida();
	return this;
    }

    private void incrementaContagem()
    {
	// A maximum of zero or less, which is the default, turns the automatic call off. Example: with
	// 3, the third exception brings the remaining count to 0 and calls valida.
	if (this.maximoErros <= 0)
	{
	    return;
	}
	this.quantidadeErrosRestantes--;
	if (quantidadeErrosRestantes <= 0)
	{
	    validation.valida();
	}
    }

}
