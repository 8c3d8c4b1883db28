/*
 * Wraps an Apache POI HSSFWorkbook (.xls) loaded from a stream to read and write cells by row and
 * column. Calls must follow an order: iniciaArquivoExcel loads the workbook, then validaPlanilha
 * or selecionaPlanilha sets the current sheet that every cell method uses. iniciaLinhas creates
 * the row that insereDados fills, and finalizaPlanilha saves the workbook and closes the input
 * stream. Indexes are mixed: rows and sheets are mostly 1-based, but some methods take 0-based
 * columns or sheet numbers. Column letters become numbers through ColunaLetraUtil.
 */
package com.ats.framework.util.planilha;

import com.ats.framework.exception.PlanilhaException;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManipulaExcel {

    private static final Logger logger = LoggerFactory.getLogger(ManipulaExcel.class);
    private HSSFWorkbook workbook;
    private InputStream file;
    /**
     * Current sheet; it stays null until a sheet is selected, so cell methods fail before that.
     */
    private HSSFSheet sheet;
    /**
     * Row created by iniciaLinhas and written by insereDados.
     */
    private HSSFRow row;
    private ColunaLetraUtil converteLetraNumero = new ColunaLetraUtil();

    public void iniciaArquivoExcel(final InputStream file) {
        try {
            this.file = file;
            // Any load failure, including an unreadable stream, is rethrown as PlanilhaException.
            this.workbook = new HSSFWorkbook(file);
        } catch (final Exception e) {
            throw new PlanilhaException("Erro ao carregar a planilha modelo", e);
        }
    }

    @Deprecated
    public void alteraColuna(final int linha, final int coluna, final String value) {
        this.alteraCelula(linha, coluna, value);
    }

    /**
     * Altera uma coluna em um determinado valor
     * 
     * @param linha
     * @param coluna
     * @param value
     */
    public void alteraCelula(final int linha, final int coluna, final String value) {
        try {

            // Row is 1-based, but coluna is used unchanged as a 0-based cell index. A missing row
            // or cell raises a NullPointerException, which is wrapped.
            final HSSFRow row = this.sheet.getRow(linha - 1);
            row.getCell(coluna).setCellValue(value);
        } catch (final Exception e) {
            throw new PlanilhaException(MessageFormat.format("Problema ao alterar a linha {0}, coluna {1}.", linha, coluna), e);
        }
    }

    public void alteraCelula(final int linha, final char coluna, final String value) {
        try {
            // Letter to 0-based index: 'c' becomes 'C' - 'A' = 2. A PlanilhaException from the
            // inner call is wrapped again with the same message.
            this.alteraCelula(linha, Character.toUpperCase(coluna) - 'A', value);
        } catch (final Exception e) {
            throw new PlanilhaException(MessageFormat.format("Problema ao alterar a linha {0}, coluna {1}.", linha, coluna), e);
        }
    }

    /**
     * Retorna a ultima linha que possui dados na planilha
     * 
     * @return
     */
    public int ultimaLinha() {
        // POI returns the 0-based index of the last row, one less than the 1-based row numbers
        // used elsewhere here.
        return this.sheet.getLastRowNum();
    }

    /**
     * Define a aba da planilha que está sendo utilizada
     * 
     * @param planilha
     * @return
     */
    public boolean validaPlanilha(final int planilha) {
        // Sheet number is 1-based; an invalid number is logged, returns false and leaves the
        // current sheet unchanged.
        boolean retorno = true;
        try {
            this.sheet = this.workbook.getSheetAt(planilha - 1);
        }
        catch (final Exception e) {
            ManipulaExcel.logger.error("A planilha não é válida.", e);
            retorno = false;
        }
        return retorno;

    }

    public void selecionaPlanilha(final int planilha) {
        // Zero or negative numbers are ignored; a number that is too large lets the POI exception
        // propagate.
        if (planilha > 0) {
            this.sheet = this.workbook.getSheetAt(planilha - 1);
        }
    }

    public void alteraNomePlanilha(final String nomePlan, final int codPlan) {
        // codPlan is used as a 0-based index, while getNomePlanilha takes a 1-based one.
        this.workbook.setSheetName(codPlan, nomePlan);
    }

    public String getNomePlanilha(final int codPlan) {
        return this.workbook.getSheetName(codPlan - 1);
    }

    public void insereDados(final String dados, final int linha, final int coluna) {
        // Writes into the row from iniciaLinhas at the 0-based column; the cell is newly created
        // each call.
        this.row.createCell((short) coluna).setCellValue(dados);
    }

    public void iniciaLinhas(final int quantidade) {
        // quantidade is the 0-based index of the row created, not a count.
        this.row = this.sheet.createRow(quantidade);
    }

    /**
     * Retorna o valor que contém em uma celula por meio de uma linha e coluna
     * especifica
     * 
     * @param linha
     * @param coluna
     * @return
     */
    public String retornaValorCelula(final int linha, final int coluna) {
        String retorno = "";

        // Both indexes are 1-based. A missing row or cell gives "", but a null sheet throws here,
        // outside the try.
        final HSSFRow row = this.sheet.getRow(linha - 1);
        try {
            retorno = row.getCell((short) (coluna - 1)).toString();
        } catch (final NullPointerException e) {
            retorno = "";
        }
        return retorno;
    }

    public String retornaValorCelula(final String linhaLetra, final String colunaLetra) {
        String retorno = "";

        // The row is also given in letters and converted on the column scale, so "C" means row 3.
        final HSSFRow row = this.sheet.getRow(this.converteLetraNumero.retornaNumero(linhaLetra) - 1);
        try {
            retorno = row.getCell((short) (this.converteLetraNumero.retornaNumero(colunaLetra) - 1)).toString();
        } catch (final NullPointerException e) {
            retorno = "";
        }
        return retorno;
    }

    public String retornaValorCelula(final int linha, final String colunaLetra) {
        String retorno = "";

        final HSSFRow row = this.sheet.getRow(linha - 1);
        try {
            // Column letters map to 0-based cells: "B" -> 2 - 1 = 1.
            retorno = row.getCell((short) (this.converteLetraNumero.retornaNumero(colunaLetra) - 1)).toString();
        } catch (final NullPointerException e) {
            retorno = "";
        }
        return retorno;
    }

    public Date retornaValorCelulaData(final int linha, final String colunaLetra) {
        Date retorno = null;

        final HSSFRow row = this.sheet.getRow(linha - 1);
        try {
            // A missing row or cell gives null instead of a date.
            retorno = row.getCell((short) (this.converteLetraNumero.retornaNumero(colunaLetra) - 1)).getDateCellValue();
        } catch (final NullPointerException e) {
            retorno = null;
        }
        return retorno;
    }

    public String retornaValorCelula(final int linha, final String colunaLetra, final int cellType) {
        String retorno = "";

        final HSSFRow row = this.sheet.getRow(linha - 1);
        try {
            // Changing the cell type alters the workbook itself, so the change is kept if it is
            // saved later.
            row.getCell((short) (this.converteLetraNumero.retornaNumero(colunaLetra) - 1)).setCellType(cellType);
            retorno = row.getCell((short) (this.converteLetraNumero.retornaNumero(colunaLetra) - 1)).toString();
        } catch (final NullPointerException e) {
            retorno = "";
        }
        return retorno;
    }

    public void finalizaPlanilha(final String caminhoSalvarRelatorio) throws IOException {
        // The output file is closed by try-with-resources, and the input stream is closed
        // whether or not the write succeeds. A FileNotFoundException is logged and rethrown, like
        // other IO errors.
        try (FileOutputStream saida = new FileOutputStream(caminhoSalvarRelatorio)) {
            this.workbook.write(saida);

        }
        catch (final FileNotFoundException ex) {
            ManipulaExcel.logger.error("Arquivo não encontrado.", ex);
            throw ex;
        }
        finally {
            this.file.close();
        }
    }

    /**
     * Closes only the input stream and saves nothing; it is safe to call before any file was
     * loaded.
     */
    public void finalizaPlanilha() throws IOException {
        try {
            if (this.file != null) {
                this.file.close();
            }
        }
        catch (final FileNotFoundException ex) {
            ManipulaExcel.logger.error("Arquivo não encontrado.", ex);
        }
    }

    public HSSFWorkbook getWorkbook() {
        return this.workbook;
    }
}
