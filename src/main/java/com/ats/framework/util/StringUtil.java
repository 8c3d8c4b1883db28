/*
 * Static string helpers for null-tolerant trimming, cutting and padding, character filtering,
 * joining and line wrapping. The join overloads all end in join(Object[], String): collections and
 * iterables become arrays, a Descritor turns each element into text (String.valueOf by default, or
 * an adapted Guava Function), and the texts are joined. wrap drives the private wrapLine, which
 * emits one line and returns the index where the next line begins. Most helpers return null for
 * null input, but several that trim or read characters directly need a non-null argument.
 */
package com.ats.framework.util;

import com.ats.framework.exception.ValidationException;
import com.google.common.base.CharMatcher;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.text.MaskFormatter;

import org.springframework.web.util.HtmlUtils;

public class StringUtil
{

    /**
     * Fixed UTF-8 charset for toBytes and fromBytes, so the conversion does not depend on the
     * platform default.
     */
    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    /**
     * Matches 0x00 to 0x1F, which includes tab, CR and LF, plus the non-breaking space 0xA0; used
     * only by contemCaracteresControle.
     */
    private static final Pattern CARACTERES_CONTROLE = Pattern.compile("[\\x00-\\x1F\\xA0]");

    private static final Pattern ZEROS_ESQUERDA = Pattern.compile("^0+");

    private static final Pattern ESPACOS_ESQUERDA = Pattern.compile("^\\s+");

    private static final Pattern ESPACOS_DIREITA = Pattern.compile("\\s+$");

    /**
     * ISO control characters except CR, LF and tab, so removeCaracteresControle keeps line breaks
     * and tabs; this is a different set from CARACTERES_CONTROLE.
     */
    private static final CharMatcher MATCHER_CARACTERES_CONTROLE = CharMatcher.JAVA_ISO_CONTROL
	    .and(CharMatcher.anyOf("\r\n\t").negate());

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Anything that is not an ASCII letter, digit, space, '+' or one of the listed accented Latin
     * letters; removeCaracteresEspeciais deletes every match.
     */
    private static final String REGEX_CARACTERES_EPSCIAIS = "[^a-zA-Z0-9 +àèìòùÀÈÌÒÙáéíóúýÁÉÍÓÚÝâêîôûÂÊÎÔÛãñõÃÑÕäëïöüÿÄËÏÖÜŸçÇ]";

    /**
     * Default description for the join overloads; String.valueOf turns null elements into the text
     * "null".
     */
    private static final Descritor<Object> DESCRITOR_PADRAO = new Descritor<Object>()
    {

	@Override
	public String descreve(Object o)
	{
	    return String.valueOf(o);
	}

    };

    private StringUtil()
    {}

    /**
     *
     * @param s
     * @return tamanho
     */
    public static int tamanho(String s)
    {
	return s == null ? 0 : s.length();
    }

    /**
     * retira caracteres especiais, os mais comuns usados em português (Latino 1)
     *
     * @param s
     * @return string editada
     */
    public static String removeCaracteresEspeciais(String s)
    {
	if (NullUtil.isEmpty(s))
	{
	    return s;
	}
	// Example: "R$ 10,00" becomes "R 1000", since '$' and ',' are outside the kept set.
	s = s.replaceAll(REGEX_CARACTERES_EPSCIAIS, "");
	return s;
    }

    /**
     * Aplica um trim na string
     *
     * @param s
     * @return a string sem os espaços da esquerda nem da direita
     */
    public static String aplicarTrim(String s)
    {
	if (s != null)
	    return s.trim();
	return s;
    }

    public static String trimLeft(String s)
    {
	// Removes only the leading run of regex whitespace; trimRight does the same at the end.
	return s == null ? null : ESPACOS_ESQUERDA.matcher(s).replaceAll("");
    }

    public static String trimRight(String s)
    {
	return s == null ? null : ESPACOS_DIREITA.matcher(s).replaceAll("");
    }

    /**
     * Retorna a primeira String <b>nao nula OU nao vazia</b> dentre as passadas por parametro.
     *
     * @param valores
     *            um array de Strings candidatas a serem retornadas
     * @return a primeira String nao nula OU nao vazia do array ou null, caso todas sejam nulas
     */
    public static String coalesce(String... valores)
    {
	// Emptiness is decided by NullUtil.isEmpty; the varargs array itself must not be null.
	for (String s : valores)
	    if (!NullUtil.isEmpty(s))
		return s;
	return null;
    }

    /**
     * Verifica se a string possui somente números.
     *
     * @param arg
     * @return true se contem somente números
     */
    public static boolean contemSomenteDigitos(String arg)
    {

	// arg must not be null; it is trimmed first, so " 123 " gives true, while "" and "12a" give
	// false.
	return arg.trim().matches("[0-9]+");
    }

    /**
     * Retorna um String com somente digitos
     *
     * @param arg
     * @return A string com somente digitos
     */
    public static String somenteDigitos(String arg)
    {
	if (arg == null)
	    return null;
	// Example: " 123.456-7 " gives "1234567"; text with no digits gives "".
	return arg.trim().replaceAll("[^0-9]+", "");
    }

    /**
     * Remove acentos
     *
     * @param arg
     * @return A string sem acentos
     */
    public static String removeAcentos(String arg)
    {
	if (arg == null)
	    return null;
	return new String(CharacterUtil.removeAcentos(arg.toCharArray()));
    }

    /**
     * Formata o CPF.
     *
     */
    @Deprecated
    public static String formataCpf(String cpf)
    {
	return CNPJCPFUtil.formataCpf(cpf);
    }

    @Deprecated
    public static String formataCnpj(String cnpj)
    {
	return CNPJCPFUtil.formataCnpj(cnpj);
    }

    /**
     *
     * @param objs
     * @param separador
     * @return uma string de join pelo seperador
     */
    public static String join(Object[] objs, String separador)
    {
	// The separator goes only between elements, and StringBuilder.append(Object) writes nulls as
	// "null". objs must not be null; an empty array gives "".
	StringBuilder sb = new StringBuilder();
	boolean primeiro = true;

	for (Object o : objs)
	{
	    if (!primeiro)
	    {
		sb.append(separador);
	    }
	    sb.append(o);
	    primeiro = false;
	}

	return sb.toString();
    }

    /**
     * Utilizado para retornar uma string de listas que deseja o 'e' ao invés da ','.
     * 
     * @param objs
     * @param separador
     * @param separadorFinal
     * @return
     */
    public static String join(Object[] objs, String separador, String separadorFinal)
    {
	// Example: ["a", "b", "c"] with ", " and " e " gives "a, b e c"; a single element gives just
	// "a".
	if (NullUtil.isEmpty(objs))
	{
	    return "";
	}
	StringBuilder sb = new StringBuilder();
	sb.append(objs[0]);
	// len is the index of the last element, so the loop covers only the middle elements and leaves
	// the last one for separadorFinal.
	for (int i = 1, len = objs.length - 1; i < len; i++)
	{
	    sb.append(separador).append(objs[i]);
	}
	if (objs.length > 1)
	{
	    sb.append(separadorFinal).append(objs[objs.length - 1]);
	}
	return sb.toString();
    }

    public static String join(Collection<?> objs, String separador)
    {
	return join(objs, separador, DESCRITOR_PADRAO);
    }

    public static String join(Iterable<?> objs, String separador)
    {
	// The Iterable is copied into a list so that it reaches the Collection overload.
	return join(Lists.newArrayList(objs), separador);
    }

    public static String join(Collection<?> objs, String separador, Descritor<?> descritor)
    {
	// Every Collection and Iterable overload arrives here through toArray; each element is
	// described, and the descriptions go to the plain array join.
	return join(objs.toArray(), separador, (Descritor<Object>) descritor);
    }

    public static <T> String join(T[] objs, String separador, Descritor<T> descritor)
    {
	String[] descricoes = new String[objs.length];
	for (int i = 0, l = objs.length; i < l; i++)
	{
	    descricoes[i] = descritor.descreve(objs[i]);
	}
	return join(descricoes, separador);
    }

    /**
     *
     * @param objs
     * @param separador
     * @return uma string de Join pelo seperator passado
     */
    public static <T> String join(Collection<T> objs, String separador, Function<T, String> funcao)
    {
	return join(objs, separador, descritor(funcao));
    }

    /**
     * Concatena um iterable em uma string utilizando um separador e uma função para converter cada item em string.
     * 
     * @param iterable
     * @param separador
     * @param funcao
     * @return
     */
    public static <T> String join(Iterable<T> iterable, String separador, Function<T, String> funcao)
    {
	return join(Lists.newArrayList(iterable), separador, descritor(funcao));
    }

    /**
     * Faz o join de um array
     * 
     * @param objs
     * @param separador
     * @param funcao
     * @return
     */
    public static <T> String join(T[] objs, String separador, Function<T, String> funcao)
    {
	return join(objs, separador, descritor(funcao));
    }

    /**
     * Realiza o join limitado à quantidade de itens informada e adiciona um ...
     * 
     * @param colecao
     * @param limite
     * @return
     */
    public static <T> String limitJoin(Collection<T> colecao, int limite)
    {
	return limitJoin(colecao, ", ", limite, ", ...");
    }

    /**
     * Realiza o limitJoin
     * 
     * @param colecao
     * @param separador
     * @param limite
     * @param reticencias
     * @return
     */
    public static <T> String limitJoin(Collection<T> colecao, String separador, int limite, String reticencias)
    {
	// Example with limite 2: [a, b, c] gives "a, b, ..." while [a, b] gives "a, b"; the size comes
	// from NullUtil.length.
	if (NullUtil.length(colecao) <= limite)
	{
	    return join(colecao, separador);
	}
	return new StringBuilder(join(Iterables.limit(colecao, limite), separador)).append(reticencias).toString();
    }

    public static String[] splitLines(String s)
    {
	// Splits on LF or CRLF; String.split drops trailing empty strings, so a final line break adds
	// no empty line. s must not be null.
	return s.split("\\r?\\n");
    }

    /**
     * Breaks s into lines at whitespace, the first line using the first width and the following
     * lines the next widths. Example: wrap("ab cd ef", 4) gives ["ab", "cd", "ef"]. The whitespace
     * between lines is dropped, and a word longer than its width stays whole on its own line.
     */
    public static String[] wrap(String s, int... larguras)
    {
	if (NullUtil.isEmpty(s))
	{
	    return new String[] {};
	}
	if (larguras.length == 0)
	{
	    return new String[] { s };
	}
	List<String> retornos = new ArrayList<String>();
	char[] chars = s.toCharArray();
	int posicao = 0;
	// Once the text is used up, any remaining widths are ignored.
	for (int largura : larguras)
	{
	    posicao = wrapLine(retornos, chars, posicao, largura);
	    if (posicao >= chars.length)
	    {
		return retornos.toArray(new String[retornos.size()]);
	    }
	}
	// Lines beyond the given widths reuse the last width, raised to at least 1.
	int larguraRestante = Math.max(1, larguras[larguras.length - 1]);
	while (posicao < chars.length)
	{
	    posicao = wrapLine(retornos, chars, posicao, larguraRestante);
	}
	return retornos.toArray(new String[retornos.size()]);
    }

    /**
     * Codifica os caracteres de caracteres especiais das strings enviadas ao browser
     *
     * @param s
     * @return
     */
    public static String codificaHtml(String s)
    {

	return HtmlUtils.htmlEscape(s);
    }

    /**
     * Faz um padleft em uma string
     *
     * @param len
     * @param s
     * @param ch
     * @return um String com o padLeft devido em ao numero
     */
    public static String padLeft(String s, int len, char ch)
    {
	// s must not be null and is trimmed before padding; text already len long or longer comes back
	// trimmed but not cut. Example: " 42", 5, '0' gives "00042".
	s = s.trim();
	StringBuilder sb = new StringBuilder();
	for (int i = s.length(); i < len; i++)
	    sb.append(ch);
	sb.append(s);
	return sb.toString();
    }

    /**
     * Faz um padright em uma string
     *
     * @param len
     * @param s
     * @param ch
     * @return um String com o pad devido
     */
    public static String padRight(String s, int len, char ch)
    {
	// Same rules as padLeft, with the fill on the right: "ab", 4, '.' gives "ab..".
	s = s.trim();
	StringBuilder sb = new StringBuilder();
	sb.append(s);
	for (int i = s.length(); i < len; i++)
	{
	    sb.append(ch);
	}
	return sb.toString();
    }

    /**
     * Adiciona zeros a esquerda
     *
     * @param len
     * @param s
     * @return Uma string com zeros a esquerda
     */
    public static String strZero(String s, int len)
    {
	return padLeft(s, len, '0');
    }

    /**
     * Retira os zeros do inicio da string
     *
     * @param s
     * @return sem a os zeros da esquerda
     */
    public static String retiraZerosEsquerda(String s)
    {
	if (s == null)
	{
	    return null;
	}
	// Removes every leading zero, so "00120" gives "120" and "000" gives "".
	return ZEROS_ESQUERDA.matcher(s).replaceAll("");
    }

    /**
     * Corta a String caso ela seja maior que o parametro de tamanho
     *
     * @param s
     *            a string que sera cortada
     * @param maximo
     *            o tamanho da nova string
     * @return a nova string cortada caso o tamanho seja maior q o parametro de tamanho ou a string
     *         original
     */
    public static String limitaTamanho(String s, int maximo)
    {
	// Example: "abcdef" with maximo 3 gives "abc"; shorter strings come back whole.
	return s == null ? null : s.substring(0, s.length() > maximo ? maximo : s.length());
    }

    /**
     * Corta a String caso ela seja maior que o parametro de tamanho
     *
     * @param s
     *            a string que sera cortada
     * @param maximo
     *            o tamanho da nova string
     * @param sufixo
     *            o sufixo adicionado a string final
     *
     * @return a nova string cortada caso o tamanho seja maior q o parametro de tamanho ou a string
     *         original
     */
    public static String limitaTamanho(String s, int maximo, String sufixo)
    {
	if (s == null)
	    return null;
	// When the text is cut, the suffix counts toward maximo: "abcdefgh", 6, "..." gives "abc...",
	// six characters in all.
	if (s.length() > maximo)
	{
	    return new StringBuilder(s.substring(0, maximo - sufixo.length())).append(sufixo).toString();
	}
	return s == null ? null : s.substring(0, s.length() > maximo ? maximo : s.length());
    }

    /**
     * Retorna os últimos n caracteres da string. Caso a string seja menor que n ela é retorna ela
     * inteira.
     *
     * @param s
     * @param tamanho
     * @return os ultimos n caracteres da string
     */
    public static String ultimos(String s, int tamanho)
    {
	// Example: "12345" with 2 gives "45"; semOsUltimos with the same input gives "123".
	return s == null ? null : s.length() <= tamanho ? s : s.substring(s.length() - tamanho);
    }

    /**
     * Retorna a string sem os últimos n caracteres. Caso a string seja menor ou igual a n ela é
     * retorna vazia.
     *
     * @param s
     * @param tamanho
     * @return a string sem os ultimos n caracteres da string
     */
    public static String semOsUltimos(String s, int tamanho)
    {
	return s == null ? null : s.length() <= tamanho ? "" : s.substring(0, s.length() - tamanho);
    }

    /**
     * Verifica se existem caracteres de controle na string
     *
     * @param string
     * @return verdadeiro caso a String contenha caracteres de controle
     */
    public static boolean contemCaracteresControle(String string)
    {
	// Uses find, so one matching character anywhere is enough; tab and line breaks count as
	// control characters here.
	return string == null ? false : CARACTERES_CONTROLE.matcher(string).find();
    }

    /**
     * Verifica se existem caracteres não ansi na string
     *
     * @param s
     * @return verdadeiro caso a String contenha caracteres não ansi
     */
    public static boolean contemCaracteresNaoAnsi(String s)
    {
	if (s == null)
	{
	    return false;
	}
	for (char ch : s.toCharArray())
	{
	    // 255 is the top of the single-byte Latin-1 range; any char above it counts.
	    if (ch > 255)
	    {
		return true;
	    }
	}
	return false;
    }

    /**
     * Tranforma a primeira letra da string em minuscula
     *
     * @param s
     * @return A string com a primeira letra em minuscula
     */
    public static String inicialMinuscula(String s)
    {
	s = aplicarTrim(s);
	// The trimmed text is what gets returned; a value that NullUtil.isEmpty reports as empty comes
	// back unchanged.
	return NullUtil.isEmpty(s) ? s
		: new StringBuilder().append(Character.toLowerCase(s.charAt(0))).append(s.substring(1)).toString();
    }

    /**
     * Tranforma a primeira letra da string em maiuscula
     *
     * @param s
     * @return A string com a primeira letra em maiuscula
     */
    public static String inicialMaiuscula(String s)
    {
	s = aplicarTrim(s);
	return NullUtil.isEmpty(s) ? s
		: new StringBuilder().append(Character.toUpperCase(s.charAt(0))).append(s.substring(1)).toString();
    }

    /**
     * Altera uma string para="camelCase"
     *
     * @param s
     * @return A string camelcase
     */
    public static String camelCase(String s)
    {
	s = aplicarTrim(s);
	// s must not be null. Runs of whitespace, '-' or '_' split the words, each word gets an
	// upper-case initial and the joined result a lower-case one, so "nome-do_campo x" becomes
	// "nomeDoCampoX".
	String[] partes = s.split("(\\s|[-_])+");
	StringBuilder sb = new StringBuilder();
	for (String parte : partes)
	    sb.append(inicialMaiuscula(parte));
	return inicialMinuscula(sb.toString());
    }

    /**
     * Retorna uma String em maiusculas
     *
     * @param s
     * @return a string em maiuscula
     */
    public static String maiusculas(String s)
    {
	return s == null ? null : s.toUpperCase();
    }

    /**
     * Conta a quantidade de vezes que um caracter ocorre em um String. Caso a string seja nula ela
     * retorna 0
     *
     * @param ch
     * @param s
     * @return a quantidade de vezes que o caractere ocorre na string
     */
    public static int contaCaracter(char ch, String s)
    {
	if (s == null)
	    return 0;
	int qtd = 0;
	for (char c : s.toCharArray())
	{
	    if (ch == c)
	    {
		qtd++;
	    }
	}
	return qtd;
    }

    /**
     * Verifica se a sequência de caracteres têm todos os seus caracteres repetidos
     *
     * @param s
     *            a string não pode ser nula nem vazia
     * @return verdadeiro caso os caracteres da sequência se repitam
     */
    public static boolean isSequenciaCaracteresRepetidos(String s)
    {
	// chs[0] is read first, which is why s must be non-empty; a single character gives true,
	// "1111" gives true and "1121" gives false.
	char[] chs = s.toCharArray();
	char primeiro = chs[0];
	for (char ch : chs)
	    if (ch != primeiro)
		return false;
	return true;
    }

    public static String removeCaracteresControle(String text)
    {
	return MATCHER_CARACTERES_CONTROLE.removeFrom(text);
    }

    /**
     * Remove caracteres não ansi da string
     *
     * @param s
     * @return A string com os caracteres removidos
     */
    public static String removeCaracteresNaoAnsi(String s)
    {
	if (s == null)
	    return null;
	char[] chars = s.toCharArray();
	for (int i = 0; i < chars.length; i++)
	{
	    char ch = chars[i];
	    // Characters above 255 are replaced with '.', not deleted, so the length and the positions
	    // stay the same.
	    chars[i] = ch > 255 ? '.' : ch;
	}
	return new String(chars);
    }

    public static String removeBOM(String s)
    {
	if (s == null)
	    return null;
	// Removes every U+FEFF in the string, not only a leading one.
	return s.replace("\ufeff", "");
    }

    public static String normalizaEspacos(String s)
    {
	// Collapses each whitespace run, line breaks included, into one space before trimming: " a \n
	// b " gives "a b".
	return s == null ? null : s.replaceAll("\\s+", " ").trim();
    }

    public static byte[] toBytes(String s)
    {
	return s == null ? null : s.getBytes(CHARSET_UTF8);
    }

    public static String fromBytes(byte[] a)
    {
	return a == null ? null : new String(a, CHARSET_UTF8);
    }

    public static String nullIfEmpty(String s)
    {
	return NullUtil.isEmpty(s) ? null : s;
    }

    public static boolean igual(String s1, String s2)
    {
	// Both sides go through NullUtil.stringNotNull and are trimmed, so " x" and "x " are equal;
	// case still matters.
	return NullUtil.stringNotNull(s1).trim().equals(NullUtil.stringNotNull(s2).trim());
    }

    /**
     * Formata o campo pela mascara passada
     *
     * @param mask
     *            - Mascara
     * @param campo
     *            - Valor a ser formatado
     * @return valor formatado
     * 
     */
    public static String formataCampo(String mask, String campo)
    {
	// An empty value or an empty mask gives null instead of an exception.
	if (NullUtil.isEmpty(campo))
	{
	    return null;
	}
	if (NullUtil.isEmpty(mask))
	{
	    return null;
	}

	try
	{
	    MaskFormatter formata = new MaskFormatter(mask);
	    // The value holds only the characters for the mask placeholders, and the mask's literals
	    // are inserted: mask "###.###-#" with "1234567" gives "123.456-7".
	    formata.setValueContainsLiteralCharacters(false);
	    return formata.valueToString(campo);
	}
	catch (ParseException p)
	{
	    // A parse failure and any other error both become a ValidationException; only the first
	    // message names the mask.
	    throw new ValidationException("Erro ao formatar o campo: " + campo + " com a mascara: " + mask, p);
	}
	catch (Exception e)
	{
	    throw new ValidationException("Erro ao formatar o campo: " + campo, e);
	}
    }

    public static String formataCampo(Date data)
    {
	return DateUtil.dataParaString(data);
    }

    public static String formataCampoValorMonetario(Number number)
    {
	return NumberFormat.getCurrencyInstance().format(number);
    }

    /**
     * Formata a string de acordo com um numero precentual formatado
     *
     * @param number
     *            - Número a ser formatado
     * @return String formatada
     */
    public static String formataCampoPercentual(Number number)
    {
	// The percent format shows 0.25 as 25 percent, in the style of the default locale.
	return NumberFormat.getPercentInstance().format(number);
    }

    /**
     * Avalia se a string tem o tipo no final
     *
     * @param s
     * @param fim
     * @return true caso tenha o final passado em fim.
     *
     */
    public static boolean endsWith(String s, String fim)
    {
	if (s != null && s.endsWith(fim))
	{
	    return true;
	}
	return false;
    }

    /**
     *
     * @param tamanho
     *            (entre 0 e maximo valor do inteiro)
     * @return Retorna uma string aleatória com o tamanho
     */
    public static String stringAleatorio(int tamanho)
    {
	// letras de 'a' a 'z' mais os digitos de 0 a 9
	int quantidadeValores = 36;
	// numBits is NumberUtil.log2 of 36^tamanho, rounded up, so that the random BigInteger spans
	// tamanho base-36 digits.
	int numBits = (int) Math.ceil(NumberUtil.log2(Math.pow(quantidadeValores, tamanho)));
	// BigInteger.toString(36) writes the digits 0-9 and lowercase a-z with no leading zeros.
	BigInteger limite = BigInteger.valueOf(quantidadeValores).pow(tamanho);
	BigInteger valor;
	do
	{
	    valor = new BigInteger(numBits, RANDOM);
	}
	while (valor.compareTo(limite) >= 0);
	String s = valor.toString(quantidadeValores);
	// The text is cut to tamanho and then left-padded with '0', so a small random number still
	// fills tamanho characters.
	return strZero(limitaTamanho(s, tamanho), tamanho);
    }

    private static <T> Descritor<T> descritor(final Function<T, String> funcao)
    {
	// Wraps a Guava Function as a Descritor, so the Function-based join overloads reuse the
	// Descritor path.
	return new Descritor<T>()
	{

	    @Override
	    public String descreve(T t)
	    {
		return funcao.apply(t);
	    }

	};
    }

    private static int wrapLine(List<String> retornos, char[] chars, int posicao, int largura)
    {
	// Starts at the character just past the width and walks back to the last whitespace at or
	// before it, so a space right at the limit gives a line of exactly largura characters.
	int ultimoEspaco = posicao + largura;
	if (ultimoEspaco >= chars.length)
	{
	    ultimoEspaco = chars.length;
	}
	else
	{
	    while (ultimoEspaco >= posicao && !Character.isWhitespace(chars[ultimoEspaco]))
	    {
		ultimoEspaco--;
	    }
	    // When there is no whitespace after posicao within the width, the line runs forward to the
	    // end of the current word, so words are never split.
	    if (ultimoEspaco <= posicao)
	    {
		ultimoEspaco = posicao;
		while (ultimoEspaco < chars.length && !Character.isWhitespace(chars[ultimoEspaco]))
		{
		    ultimoEspaco++;
		}
	    }
	}
	String linha = String.valueOf(chars, posicao, ultimoEspaco - posicao);
	retornos.add(linha);
	// Skips the whitespace after the line and returns where the next line starts, or chars.length
	// when the text is used up.
	for (posicao = ultimoEspaco; posicao < chars.length && Character.isWhitespace(chars[posicao]); posicao++)
	{}
	return posicao;
    }

}
