/*
 * Holds, for each supported printer model, a display name, a text charset and the fixed character
 * sequences that MatricialWriter prints. These sequences switch each formatting mode on and off,
 * eject a page and set lines per page. Each constant builds its sequences with cmd and passes them
 * to the constructor by position. pelaDescricao maps a name back to its constant.
 */
package com.ats.impressaomatricial.model;

import java.nio.charset.Charset;

public enum TipoImpressora
{
	/**
	 * Arguments follow the constructor order. First come name and charset, then on/off pairs for
	 * compressao 175, compressao 20, elite 12, negrito, expandir and 8 linhas, then eject and the
	 * lines-per-page prefix. A shifted argument silently swaps commands between modes.
	 */
	IBM("IBM", Charsets.PADRAO,
		cmd(0x0f), cmd(0x12), 
		cmd(0x1e, "5"), cmd(0x1e, "0"), 
		cmd(0x1e, "2"), cmd(0x1e, "0"),
		cmd(0x1b, "E"), cmd(0x1b, "F"),
		cmd(0x1b, "W", 1), cmd(0x1b, "W", 0), 
		cmd(0x1b, "0"), cmd(0x1b, "2"),
		cmd(0x0c), cmd(0x1b, "C")),
	
	/**
	 * Compressao 175 and compressao 20 share the same strings here, as do negrito and expandir.
	 */
	DESKJET_500("Deskjet 500", Charsets.PADRAO,
		cmd(0x1b, "(s16.67H"), cmd(0x1b, "(s10H"),
		cmd(0x1b, "(s16.67H"), cmd(0x1b, "(s10H"),
		cmd(0x1b, "(s12H"), cmd(0x1b, "(s10H"),
		cmd(0x1b, "(s3B"), cmd(0x1b, "(s-3B"),
		cmd(0x1b, "(s3B"), cmd(0x1b, "(s-3B"),
		cmd(0x1b, "(s1P"), cmd(0x1b, "(s0P"),
		cmd(0x0c), cmd(0x1b, "C")),
	
	/**
	 * Differs from DESKJET_500 only in the compressao 20 activation string.
	 */
	DESKJET_600("Deskjet 600", Charsets.PADRAO,
		cmd(0x1b, "(s16.67H"), cmd(0x1b, "(s10H"),
		cmd(0x1b, "(s20H"), cmd(0x1b, "(s10H"),
		cmd(0x1b, "(s12H"), cmd(0x1b, "(s10H"),
		cmd(0x1b, "(s3B"), cmd(0x1b, "(s-3B"),
		cmd(0x1b, "(s3B"), cmd(0x1b, "(s-3B"),
		cmd(0x1b, "(s1P"), cmd(0x1b, "(s0P"),
		cmd(0x0c), cmd(0x1b, "C")),
	
	RIMA("Rima", Charsets.PADRAO,
		cmd(0x0f), cmd(0x12),
		cmd(0x1b, "[", 5), cmd(0x1b, "[", 0), 
		cmd(0x1b, "[", 2), cmd(0x1b, "[", 1),
		cmd(0x1b, "E"), cmd(0x1b, "F"),
		cmd(0x1b, "W", 1), cmd(0x1b, "W", 0), 
		cmd(0x1b, "0"), cmd(0x1b, "2"),
		cmd(0x0c), cmd(0x1b, "C")),
	
	EPSON_9_PINOS("Epson 9 pinos", Charsets.EPSON,
		cmd(0x0f),cmd(0x12),
		cmd(0x1b, "M", 15), cmd(0x1b,"P"), 
		cmd(0x1b, "M"), cmd(0x1b,"P"), 
		cmd(0x1b, "E"), cmd(0x1b, "F"),
		cmd(0x1b, "W", 1), cmd(0x1b, "W", 0), 
		cmd(0x1b, "0"), cmd(0x1b, "2"),
		cmd(0x0c), cmd(0x1b, "C")),
	
	EMILIA_PS("Emilia PS", Charsets.PADRAO,
		cmd(0x0f),cmd(0x12),
		cmd(0x1e, "5"),cmd(0x1e, "0"),
		cmd(0x1e, "2"),cmd(0x1e, "0"), 
		cmd(0x1b, "g"), cmd(0x1b, "h"),
		cmd(0x1b, "W", 1), cmd(0x1b, "W", 0), 
		cmd(0x1b, "0"), cmd(0x1b, "2"),
		cmd(0x0c), cmd(0x1b, "C")),
	
	EPSON_STYLUS_C2("Epson Stylus C2", Charsets.EPSON,
		cmd(0x0f), cmd(0x12), 
		cmd(0x1b, "M", 15), cmd(0x1b, "P"),
		cmd(0x1b, "M"), cmd(0x1b, "P"),
		cmd(0x1b, "E"),cmd(0x1b, "F"),
		cmd(0x1b, "W", 1), cmd(0x1b, "W", 0), 
		cmd(0x1b, "0"),cmd(0x1b, "2"),
		cmd(0x0c), cmd(0x1b, "C")),
	
	CANON_BJC4000("Canon BJC4000", Charsets.PADRAO,
		cmd(0x0f),cmd(0x12), 
		cmd(0x1b, "M", 15), cmd(0x1b, "P"),
		cmd(0x1b, "M"), cmd(0x1b,"P"),
		cmd(0x1b, "E"), cmd(0x1b, "F"),
		cmd(0x1b, "W", 1), cmd(0x1b, "W", 0), 
		cmd(0x1b, "0"),cmd(0x1b, "2"),
		cmd(0x0c), cmd(0x1b, "C")),
	
	EPSON_24_PINOS("Epson 24 pinos", Charsets.EPSON,
		cmd(0x0f), cmd(0x12), 
		cmd(0x1b, "M", 15), cmd(0x1b, "P"), 
		cmd(0x1b,"M"), cmd(0x1b,"P"),
		cmd(0x1b, "E"), cmd(0x1b, "F"),
		cmd(0x1b, "W", 1), cmd(0x1b, "W", 0), 
		cmd(0x1b, "0"), cmd(0x1b, "2"),
		cmd(0x0c), cmd(0x1b, "C")),
	
	/**
	 * The only model whose eject sequence is cmd(0x1b, "i") rather than cmd(0x0c).
	 */
	BEMATECH("Bematech", Charsets.PADRAO,
		cmd(0x0f), cmd(0x12), 
		cmd(0x1b, "M", 15), cmd(0x1b, "P"), 
		cmd(0x1b,"M"), cmd(0x1b, "P"),
		cmd(0x1b, "E"), cmd(0x1b, "F"),
		cmd(0x1b, "W", 1), cmd(0x1b, "W", 0), 
		cmd(0x1b, "0"), cmd(0x1b, "2"),
		cmd(0x1b, "i"), cmd(0x1b, "C"));
	
	/**
	 * pelaDescricao matches this exactly, case included.
	 */
	final String descricao;
	/**
	 * MatricialWriter hands this to OutputStreamWriter, so it decides the bytes for both text and
	 * command characters.
	 */
	final Charset charset;
	final String ativaCompressao175;
	final String cancelaCompressao175;
	final String ativaCompressao20;
	final String cancelaCompressao20;
	final String ativaElite12;
	final String cancelaElite12;
	final String ativaNegrito;
	final String cancelaNegrito;
	final String ativaExpandir;
	final String cancelaExpandir;
	final String ativa8LinhasPorPolegada;
	final String cancela8LinhasPorPolegada;
	final String ejetar;
	/**
	 * Holds only the prefix; MatricialWriter appends the line count as one character after it.
	 */
	final String linhasPorPagina;

	private TipoImpressora(String descricao, Charset charset,
		String ativaCompressao175, String cancelaCompressao175,
		String ativaCompressao20, String cancelaCompressao20,
		String ativaElite12, String cancelaElite12,
		String ativaNegrito, String cancelaNegrito, 
		String ativaExpandir, String cancelaExpandir, 
		String ativa8LinhasPorPolegada, String cancela8LinhasPorPolegada,
		String ejetar, String linhasPorPagina)
	{
		this.descricao = descricao;
		this.charset = charset;
		this.ativaCompressao175 = ativaCompressao175;
		this.cancelaCompressao175 = cancelaCompressao175;
		this.ativaCompressao20 = ativaCompressao20;
		this.cancelaCompressao20 = cancelaCompressao20;
		this.ativaElite12 = ativaElite12;
		this.cancelaElite12 = cancelaElite12;
		this.ativaNegrito = ativaNegrito;
		this.cancelaNegrito = cancelaNegrito;
		this.ativaExpandir = ativaExpandir;
		this.cancelaExpandir = cancelaExpandir;
		this.ativa8LinhasPorPolegada = ativa8LinhasPorPolegada;
		this.cancela8LinhasPorPolegada = cancela8LinhasPorPolegada;
		this.ejetar = ejetar;
		this.linhasPorPagina = linhasPorPagina;
	}	
	
	public String getDescricao()
	{
		return descricao;
	}
	
	public String getAtivaCompressao175()
	{
		return ativaCompressao175;
	}
	
	public String getCancelaCompressao175()
	{
		return cancelaCompressao175;
	}
	
	public String getAtivaCompressao20()
	{
		return ativaCompressao20;
	}
	
	public String getCancelaCompressao20()
	{
		return cancelaCompressao20;
	}
	
	public String getAtivaElite12()
	{
		return ativaElite12;
	}
	
	public String getCancelaElite12()
	{
		return cancelaElite12;
	}
	
	public String getAtivaNegrito()
	{
		return ativaNegrito;
	}
	
	public String getCancelaNegrito()
	{
		return cancelaNegrito;
	}
	
	public String getAtivaExpandir()
	{
		return ativaExpandir;
	}
	
	public String getCancelaExpandir()
	{
		return cancelaExpandir;
	}
	
	public String getAtiva8LinhasPorPolegada()
	{
		return ativa8LinhasPorPolegada;
	}
	
	public String getCancela8LinhasPorPolegada()
	{
		return cancela8LinhasPorPolegada;
	}
	
	public String getEjetar()
	{
		return ejetar;
	}
	
	public String getLinhasPorPagina()
	{
		return linhasPorPagina;
	}
	
	/**
	 * Scans every constant with equals and returns null when none matches, also for a null
	 * argument. Callers must check the result, because MatricialWriter's path constructor
	 * dereferences it.
	 */
	public static TipoImpressora pelaDescricao(String descricao)
	{
		for (TipoImpressora tipo : values()) {
			if (tipo.getDescricao().equals(descricao)) {
				return tipo;
			}
		}
		return null;
	}

	public Charset getCharset()
	{
		return charset;
	}
	
	/**
	 * Each Number becomes the single char whose code is its intValue; anything else is appended in
	 * its string form. For example, cmd(0x1b, "W", 1) yields three chars with codes 0x1b, 'W' and
	 * 1. cmd(0x1b, "(s16.67H") keeps the text verbatim after the first char.
	 */
	private static String cmd(Object... comandos)
	{
		StringBuilder sb = new StringBuilder();
		for (Object o : comandos) {
			if (o instanceof Number) 
				sb.append((char) ((Number) o).intValue());
			else
				sb.append(o);
		}
		return sb.toString();
	}
	
}
