/*
 * Sends formatting commands and text to a printer as a character stream. Each command string comes
 * from a TipoImpressora, so the same calls work across the supported printer models. Only
 * limpaFormatacao, ejetar, linhasPorPagina and imprimePaginaTeste flush; other output stays
 * buffered until one of them, flush or close runs. No record is kept of which modes are on, so
 * callers pair each ativa call with its cancela or reset with limpaFormatacao.
 */
package com.ats.impressaomatricial.model;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MatricialWriter extends PrintWriter
{
	private static final Logger logger = Logger.getLogger(PrintWriter.class.getName());
	/**
	 * Supplies every command sequence and the output charset, and stays fixed for the writer's
	 * lifetime.
	 */
	final TipoImpressora tipoImpressora;
	
	public MatricialWriter(TipoImpressora tipoImpressora, Writer out)
	{
		super(out);
		this.tipoImpressora = tipoImpressora;
	}
	
	/**
	 * Opens caminhoImpressora and encodes text with the model's charset. It throws IOException if
	 * the path cannot be opened.
	 */
	public MatricialWriter(TipoImpressora tipoImpressora, String caminhoImpressora) throws IOException
	{		
		this(tipoImpressora, new OutputStreamWriter(
			new BufferedOutputStream(new FileOutputStream(caminhoImpressora)), tipoImpressora.getCharset()));
	}
	
	@AcessivelRemotamente
	public void ativaCompressao175()
	{
		logger.info("ativaCompressao175");
		print(tipoImpressora.getAtivaCompressao175());
		logger.info("saiu do ativaCompressao175");
	}
	
	@AcessivelRemotamente
	public void cancelaCompressao175()
	{
		logger.info("cancelaCompressao175");
		print(tipoImpressora.getCancelaCompressao175());
		logger.info("saiu do cancelaCompressao175");
	}
	
	@AcessivelRemotamente
	public void ativaCompressao20()
	{
		logger.info("ativaCompressao20");
		print(tipoImpressora.getAtivaCompressao20());
		logger.info("saiu do ativaCompressao20");
	}
	
	@AcessivelRemotamente
	public void cancelaCompressao20()
	{
		logger.info("cancelaCompressao20");
		print(tipoImpressora.getCancelaCompressao20());
		logger.info("saiu do cancelaCompressao20");
	}
	
	@AcessivelRemotamente
	public void ativaElite12()
	{
		logger.info("ativaElite12");
		print(tipoImpressora.getAtivaElite12());
		logger.info("saiu do ativaElite12");
	}
	
	@AcessivelRemotamente
	public void cancelaElite12()
	{
		logger.info("cancelaElite12");
		print(tipoImpressora.getCancelaElite12());
		logger.info("saiu do cancelaElite12");
	}
	
	@AcessivelRemotamente
	public void ativaNegrito()
	{
		logger.info("ativaNegrito");
		print(tipoImpressora.getAtivaNegrito());
		logger.info("saiu do ativaNegrito");
	}
	
	@AcessivelRemotamente
	public void cancelaNegrito()
	{
		logger.info("cancelaNegrito");
		print(tipoImpressora.getCancelaNegrito());
		logger.info("saiu do cancelaNegrito");
	}
	
	@AcessivelRemotamente
	public void ativaExpandir()
	{
		logger.info("ativaExpandir");
		print(tipoImpressora.getAtivaExpandir());
		logger.info("saiu do ativaExpandir");
	}
	
	@AcessivelRemotamente
	public void cancelaExpandir()
	{
		logger.info("cancelaExpandir");
		print(tipoImpressora.getCancelaExpandir());
		logger.info("saiu do cancelaExpandir");
	}
	
	@AcessivelRemotamente
	public void ativa8LinhasPorPolegada()
	{
		logger.info("ativa8LinhasPorPolegada");
		print(tipoImpressora.getAtiva8LinhasPorPolegada());
		logger.info("saiu do ativa8LinhasPorPolegada");
	}
	
	@AcessivelRemotamente
	public void cancela8LinhasPorPolegada()
	{
		logger.info("cancela8LinhasPorPolegada");
		print(tipoImpressora.getCancela8LinhasPorPolegada());
		logger.info("saiu do cancela8LinhasPorPolegada");
	}
	
	/**
	 * Sends every cancel sequence whatever is active, since nothing tracks which modes are on,
	 * then flushes so the reset reaches the device.
	 */
	@AcessivelRemotamente
	public void limpaFormatacao()
	{
		logger.info("limpaFormatacao");
		cancelaCompressao175();
		cancelaCompressao20();
		cancelaElite12();
		cancelaNegrito();
		cancelaExpandir();
		cancela8LinhasPorPolegada();
		flush();
		logger.info("saiu do limpaFormatacao");
	}
	
	/**
	 * Flushes at once so the eject is not left sitting in the buffer.
	 */
	@AcessivelRemotamente
	public void ejetar()
	{
		logger.info("ejetar");
		print(tipoImpressora.getEjetar());
		flush();
		logger.info("saiu do ejetar");
	}
	
	@AcessivelRemotamente
	public void linhasPorPagina(int linhas)
	{
		logger.log(Level.INFO, "linhasPorPagina {0}", linhas);
		print(tipoImpressora.getLinhasPorPagina());
		// The count is sent as one character whose code is the int, so linhas 66 sends code 66.
		// The cast keeps only the low 16 bits, so values outside 0..65535 wrap.
		print((char) linhas);
		flush();
		logger.info("saiu do linhasPorPagina");
	}
	
	@AcessivelRemotamente
	public void imprimePaginaTeste() 
	{
		logger.info("imprimePaginaTeste");
		limpaFormatacao();
		ativaExpandir();
		println("Pagina de teste");
		cancelaExpandir();
		println("==============================");
		// Each i from 0 to 63 is one of the 2^6 mode combinations, one bit per mode. For example,
		// i = 37 (bits 0x20, 0x04, 0x01) turns on compressao 175, elite 12 and 8 linhas and prints
		// "Teste 38: Compr. 175; Elite 12; 8LPP; ".
		for (int i = 0; i < 64; i++) {
			// Clears the previous line's combination so only this i's bits apply.
			limpaFormatacao();
			if ((i & 0x01) != 0) {
				ativaCompressao175();
			}
			if ((i & 0x02) != 0) {
				ativaCompressao20();
			}
			if ((i & 0x04) != 0) {
				ativaElite12();
			}
			if ((i & 0x08) != 0) {
				ativaNegrito();
			}
			if ((i & 0x10) != 0) {
				ativaExpandir();
			}
			if ((i & 0x20) != 0) {
				ativa8LinhasPorPolegada();
			}
			print("Teste ");
			print(i + 1);
			print(": ");
			if ((i & 0x01) != 0) {
				print("Compr. 175; ");
			}
			if ((i & 0x02) != 0) {
				print("Compr. 20; ");
			}
			if ((i & 0x04) != 0) {
				print("Elite 12; ");
			}
			if ((i & 0x08) != 0) {
				print("Negrito; ");
			}
			if ((i & 0x10) != 0) {
				print("Expandir; ");
			}
			if ((i & 0x20) != 0) {
				print("8LPP; ");
			}
			println();
		}
		// Ejects while the last combination is still on, then resets so the next job starts
		// unformatted.
		ejetar();
		limpaFormatacao();
		flush();
		logger.info("saiu do imprimePaginaTeste");
	}
	
	/**
	 * PrintWriter's print and println pass strings here, so command sequences are logged too,
	 * non-printable characters included.
	 */
	@Override
	@AcessivelRemotamente
	public void write(String s)
	{
		logger.log(Level.INFO, "write {0}", s);
		super.write(s);
		logger.info("saiu do write");
	}
	
	/**
	 * Like every PrintWriter method, an I/O failure is not thrown here; it only sets the flag that
	 * checkError reports.
	 */
	@Override
	@AcessivelRemotamente
	public void flush()
	{
		logger.info("flush");
		super.flush();
		logger.info("saiu do flush");
	}
	
	@Override
	@AcessivelRemotamente
	public void close()
	{
		logger.info("close");
		super.close();
		logger.info("saiu do close");
	}
	
	@Override
	@AcessivelRemotamente
	public void println(String x)
	{
		super.println(x);
	}
	
	@Override
	@AcessivelRemotamente
	public void print(String s)
	{
		super.print(s);
	}
	
}
