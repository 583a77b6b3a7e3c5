/*
 * Starts the program by building the organizer window and showing it.
 */
package rjw.organizemp3;

public class OrganizeMp3
{
	
	public static void main(String[] args)
	{
		OrganizeMp3UI omp3 = new OrganizeMp3UI();
		omp3.show();
	}
	
}
